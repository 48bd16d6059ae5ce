/*
 * Converts the server's reply for a single business into a BusinessModel and reports the result
 * through an IAdvParser callback. parseData makes three checks, in order: the envelope exists, its
 * "success" value reads "1", and it holds a "response" object. Each failed check ends in
 * onParseFail with a message. On the success path, scalar fields are copied as strings that
 * default to empty, and the product_details and business_images arrays are expanded into lists
 * before one model is built and handed to onParseComplete. Each branch invokes exactly one
 * callback, directly on the caller's thread.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvParser {
    /**
     * Callback contract: onParseComplete receives the fully populated model, and onParseFail
     * receives readable text that is either the server's "message" or a fixed fallback.
     */
    public interface IAdvParser {
        void onParseComplete(BusinessModel businessModel);

        void onParseFail(String message);
    }

    /**
     * The callback must be non-null because every branch calls it. The response may be null, which
     * is reported as a failure.
     */
    public void parseData(final IAdvParser iAdvParser, JSONObject response) {
        if (response != null) {
            // "success" is read as a string, so a JSON number 1 and a string "1" both match. A
            // missing key yields "0", which routes to the failure branch.
            String success = response.optString("success", "0");
            if (success.equalsIgnoreCase("1")) {
                JSONObject businessJson = response.optJSONObject("response");
                if (businessJson != null) {
                    // Every scalar field defaults to "" when its key is missing, so the model
                    // never needs to distinguish absent values from empty ones.
                    String businessId =businessJson.optString("business_id", "");
                    JSONArray businessImages = businessJson.optJSONArray("business_images");
                    String businessName = businessJson.optString("business_name","");
                    String categoryId = businessJson.optString("category_id","");
                    String phoneNo = businessJson.optString("phone_no","");
                    String businessEmail = businessJson.optString("business_email","");
                    String businessWebsite = businessJson.optString("business_website","");
                    String businessDetails = businessJson.optString("business_details","");
                    String businessAddress = businessJson.optString("business_address","");
                    String hoursOfOperation = businessJson.optString("hours_of_operation","");
                    String yearEstablished = businessJson.optString("year_established","");
                    String addressLat = businessJson.optString("address_lat","");
                    String addressLong = businessJson.optString("address_long","");
                    String businessStatus = businessJson.optString("business_status","");
                    String categoryName = businessJson.optString("category_name","");

                    // A missing product_details array leaves the product list empty rather than
                    // failing the parse.
                    JSONArray productDetailsJsonArray = businessJson.optJSONArray("product_details");
                    ArrayList<Product> products = new ArrayList<>();
                    if (productDetailsJsonArray != null) {
                        for (int j = 0; j < productDetailsJsonArray.length(); j++) {
                            JSONObject product = productDetailsJsonArray.optJSONObject(j);
                            String name = product.optString("name", "");
                            String description = product.optString("description", "");
                            String productImage = product.optString("product_image", "");
                            Product productModel = new Product();
                            productModel.setName(name);
                            productModel.setDescription(description);
                            productModel.setProductImage(productImage);
                            products.add(productModel);
                        }
                    }

                    // Image URLs keep the array's order. optString turns a non-string element into
                    // its text form.
                    ArrayList<String> businessImagesUrl = new ArrayList<>();
                    if(businessImages!= null){
                        for(int j=0;j<businessImages.length();j++) {
                            String imageUrl = businessImages.optString(j);
                            businessImagesUrl.add(imageUrl);
                        }
                    }
                    // The model is built only after both lists are complete, so the callback never
                    // sees a partially filled model.
                    BusinessModel businessModel = new BusinessModel();
                    businessModel.setBusinessId(businessId);
                    businessModel.setBusinessImages(businessImagesUrl);
                    businessModel.setBusinessName(businessName);
                    businessModel.setCategoryId(categoryId);
                    businessModel.setPhoneNo(phoneNo);
                    businessModel.setBusinessEmail(businessEmail);
                    businessModel.setBusinessWebsite(businessWebsite);
                    businessModel.setBusinessDetails(businessDetails);
                    businessModel.setBusinessAddress(businessAddress);
                    businessModel.setHoursOfOperation(hoursOfOperation);
                    businessModel.setYearEstablished(yearEstablished);
                    businessModel.setAddressLat(addressLat);
                    businessModel.setAddressLong(addressLong);
                    businessModel.setBusinessStatus(businessStatus);
                    businessModel.setCategoryName(categoryName);
                    businessModel.setProducts(products);
                    iAdvParser.onParseComplete(businessModel);
                } else {
                    iAdvParser.onParseFail("response is null");
                }
            } else {
                // A non-"1" success value forwards the server's message, or a fixed text if it has
                // none.
                iAdvParser.onParseFail(response.optString("message","Advs Parser"));
            }
        } else {
            iAdvParser.onParseFail("Response is null");
        }
    }

}
