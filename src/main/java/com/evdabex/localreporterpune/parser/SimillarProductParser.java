/*
 * Converts a similar-businesses response into a list of BusinessModel objects, each carrying its
 * own list of products and its image URLs. parseData checks the "success" flag and the nested
 * "response" object, then walks the "business" array. For each entry it first builds Product
 * models from "product_details", then fills the business fields and collects its images. The
 * result reaches the caller through ISimillarProductParser: onParseCompleted with the list, or
 * onParseFailed with a message.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to parse the json data of similar businesses and their products
 */
public class SimillarProductParser
{
    /**
     * Nothing is returned; the listener receives the outcome and is used without a null check.
     */
    public void parseData(final SimillarProductParser.ISimillarProductParser iSimillarProductParser, final JSONObject response)
    {
        if (response != null)
        {
            String success = response.optString("success", "0");
            // Any other flag value is reported with the server's "message" or a fixed fallback
            // text.
            if(success.equalsIgnoreCase("1"))
            {
                // A success response without a "response" object is reported as a failure.
                if (response.optJSONObject("response") == null)
                {
                    iSimillarProductParser.onParseFailed("Response is null");
                    return;
                }
                // A missing "business" array is reported as a failure, while an empty one
                // completes with an empty list.
                JSONArray businessJsonArray = response.optJSONObject("response").optJSONArray("business");

                ArrayList<BusinessModel> businessList = new ArrayList<BusinessModel>();
                if (businessJsonArray != null)
                {
                    for(int i=0; i<businessJsonArray.length(); i++)
                    {
                        // Every business field defaults to an empty string, so absent keys put ""
                        // into the model rather than null.
                        JSONObject businessJson = businessJsonArray.optJSONObject(i);
                        BusinessModel similarBusinessModel = new BusinessModel();
                        String businessId = businessJson.optString("business_id", "");
                        JSONArray businessImages = businessJson.optJSONArray("business_images");
                        String businessName = businessJson.optString("business_name", "");
                        String categoryId = businessJson.optString("category_id", "");
                        String phoneNo = businessJson.optString("phone_no", "");
                        String businessEmail = businessJson.optString("business_email", "");
                        String businessWebsite = businessJson.optString("business_website", "");
                        String businessDetails = businessJson.optString("business_details", "");
                        String businessAddress = businessJson.optString("business_address", "");
                        String hoursOfOperation = businessJson.optString("hours_of_operation", "");
                        String yearEstablished = businessJson.optString("year_established", "");
                        // Coordinates are kept as the strings the server sent; no numeric parsing
                        // happens here, so a malformed value passes through unchanged.
                        String addressLat = businessJson.optString("address_lat", "");
                        String addressLong = businessJson.optString("address_long", "");
                        String businessStatus = businessJson.optString("business_status", "");
                        String categoryName = businessJson.optString("category_name", "");
                        businessJson.optString("business_view", "0");
                        JSONArray productDetailsJsonArray = businessJson.optJSONArray("product_details");
                        // A business without "product_details" still gets an empty, non-null
                        // product list.
                        ArrayList<Product> products = new ArrayList<Product>();
                        if(productDetailsJsonArray != null) {
                            for (int j = 0; j < productDetailsJsonArray.length(); j++) {
                                // Each product keeps only its name, description and image; for
                                // example, {"name":"Tea"} yields a Product named "Tea" with an
                                // empty description and an empty image.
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
                        similarBusinessModel.setBusinessName(businessName);
                        similarBusinessModel.setBusinessDetails(businessDetails);
                        similarBusinessModel.setBusinessId(businessId);
                        similarBusinessModel.setCategoryId(categoryId);
                        similarBusinessModel.setPhoneNo(phoneNo);
                        similarBusinessModel.setBusinessEmail(businessEmail);
                        similarBusinessModel.setBusinessWebsite(businessWebsite);
                        similarBusinessModel.setBusinessAddress(businessAddress);
                        similarBusinessModel.setProducts(products);
                        similarBusinessModel.setHoursOfOperation(hoursOfOperation);
                        similarBusinessModel.setYearEstablished(yearEstablished);
                        similarBusinessModel.setAddressLat(addressLat);
                        similarBusinessModel.setAddressLong(addressLong);
                        similarBusinessModel.setBusinessStatus(businessStatus);
                        similarBusinessModel.setCategoryName(categoryName);
                        // Built after the other setters; an entry that cannot be read as a string
                        // becomes "", and a missing "business_images" array leaves the list empty.
                        ArrayList<String> businessImagesList = new ArrayList<String>();
                        // Like products, a missing "business_images" array leaves an empty list.
                        if (businessImages != null) {
                            for (int j = 0; j < businessImages.length(); j++) {
                                businessImagesList.add(businessImages.optString(j, ""));
                            }
                        }
                        similarBusinessModel.setBusinessImages(businessImagesList);

                        // Businesses keep the order of the JSON array.
                        businessList.add(similarBusinessModel);
                    }
                    // The message falls back to "Success" when the server sends none.
                    iSimillarProductParser.onParseCompleted(response.optString("message", "Success"), businessList);
                }
                else
                {
                    iSimillarProductParser.onParseFailed("Response is null");
                }
            }
            else
                iSimillarProductParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
        }
        else
        {
            iSimillarProductParser.onParseFailed("Response is null");
        }
    }

    public interface ISimillarProductParser
    {
        public void onParseCompleted(final String message, final ArrayList<BusinessModel> businessModels);
        public void onParseFailed(final String message);
    }
}
