/*
 * Turns the JSON body of a business-by-id response into a BusinessModel and reports the outcome
 * through IBusinessDetailParser. parseData checks success, then reads response and then business.
 * It copies each field with an empty-string default, gathers products and image URLs into lists,
 * and fills the model before calling onParseCompleted. A null body, a success value other than
 * "1", a missing response or an advertisement business goes to onParseFailed with a message. The
 * parser keeps no state, so a fresh instance per response is enough.
 */
package com.evdabex.localreporterpune.fcm;

import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessDetailParser {

    /**
     * Receives the result of parseData: either the finished model or a failure message.
     */
    public interface IBusinessDetailParser {
        void onParseCompleted(BusinessModel businessModel);
        void onParseFailed(String errorMessage);
    }

    public void parseData(IBusinessDetailParser businessDetailParser, JSONObject response) {
        if (response != null) {
            // success defaults to "0", so a body without the key takes the failure branch. Only
            // the text "1" counts, e.g. a numeric 1 reads as "1" and passes, while true reads as
            // "true" and fails.
            String success = response.optString("success", "0");
            if (success.equalsIgnoreCase("1")) {
                JSONObject jsonObject = response.optJSONObject("response");
                // A success without "response" is reported as a failure.
                if (jsonObject == null) {
                    businessDetailParser.onParseFailed("Response is null");
                    return;
                }
                JSONObject businessJsonObject = jsonObject.optJSONObject("business");
                // optBoolean accepts a boolean or the text "true"/"false". A missing flag gives
                // false, so such a business is parsed normally.
                boolean is_advertisement = businessJsonObject.optBoolean("is_advertisement");
                // A business flagged as an advertisement is reported as a failure.
                if (!is_advertisement) {
                    // Missing keys give empty strings for these fields.
                    String business_id = businessJsonObject.optString("business_id","");
                    JSONArray business_images = businessJsonObject.optJSONArray("business_images");
                    String business_name = businessJsonObject.optString("business_name","");
                    String category_id = businessJsonObject.optString("category_id","");
                    String phone_no = businessJsonObject.optString("phone_no","");
                    String business_email = businessJsonObject.optString("business_email","");
                    String business_website = businessJsonObject.optString("business_website","");
                    String business_details = businessJsonObject.optString("business_details","");
                    String business_address = businessJsonObject.optString("business_address","");
                    String hours_of_operation = businessJsonObject.optString("hours_of_operation","");
                    String year_established = businessJsonObject.optString("year_established","");
                    String address_lat = businessJsonObject.optString("address_lat","");
                    String address_long = businessJsonObject.optString("address_long","");
                    String business_status = businessJsonObject.optString("business_status","");
                    String category_name = businessJsonObject.optString("category_name","");
                    // When product_details is absent the product list stays empty rather than
                    // null.
                    JSONArray productDetailsJsonArray = businessJsonObject.optJSONArray("product_details");

                    ArrayList<Product> products = new ArrayList<>();
                    if(productDetailsJsonArray != null){
                        for (int j = 0 ; j < productDetailsJsonArray.length() ; j++){
                            // Each array entry gives one Product, with name, description and image
                            // defaulting to empty. For example, two objects give a list of two in
                            // the same order.
                            JSONObject productJson =  productDetailsJsonArray.optJSONObject(j);
                            String name = productJson.optString("name","");
                            String description = productJson.optString("description","");
                            String product_image = productJson.optString("product_image","");

                            Product product = new Product();
                            product.setName(name);
                            product.setDescription(description);
                            product.setProductImage(product_image);
                            products.add(product);
                        }
                    }

                    ArrayList<String> business_images_url = new ArrayList<>();
                    if(business_images != null){
                        for(int i = 0; i < business_images.length();i++){
                            // optString(i) stores each entry as text, so a number such as 5 is
                            // stored as "5".
                            String business_image = business_images.optString(i);
                            business_images_url.add(business_image);
                        }
                    }

                    // The model is filled only after both lists are built, so the callback
                    // receives it complete.
                    BusinessModel businessModel = new BusinessModel();
                    businessModel.setBusinessId(business_id);
                    businessModel.setBusinessImages(business_images_url);
                    businessModel.setBusinessName(business_name);
                    businessModel.setCategoryId(category_id);
                    businessModel.setPhoneNo(phone_no);
                    businessModel.setBusinessEmail(business_email);
                    businessModel.setBusinessWebsite(business_website);
                    businessModel.setBusinessDetails(business_details);
                    businessModel.setBusinessAddress(business_address);
                    businessModel.setHoursOfOperation(hours_of_operation);
                    businessModel.setYearEstablished(year_established);
                    businessModel.setAddressLat(address_lat);
                    businessModel.setAddressLong(address_long);
                    businessModel.setBusinessStatus(business_status);
                    businessModel.setCategoryName(category_name);
                    businessModel.setProducts(products);
                    businessDetailParser.onParseCompleted(businessModel);
                } else {
                    businessDetailParser.onParseFailed("Response is null");
                }
            } else {
                // The server's message is passed on when present; otherwise a fixed fallback text
                // is used.
                String errorMessage = response.optString("message","Otpis not verify, try again");
                businessDetailParser.onParseFailed(errorMessage);
            }
        } else {
            businessDetailParser.onParseFailed("Response is null");
        }
    }
}
