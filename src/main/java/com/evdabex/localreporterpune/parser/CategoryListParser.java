/*
 * Turns a category's "businessWithAdv" array into one list that mixes BusinessModel and AdvsModel
 * entries in server order, so a list can interleave businesses with advertisement banners. Each
 * element's is_advertisement flag picks which model is built. Because the list is typed
 * ArrayList<Object>, the receiver tells entries apart by runtime type. The business_no and
 * advertisement_no totals are read from the response object separately and passed along unchanged.
 * A success value other than "1", or a null reply, goes to onParseFail instead.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListParser {
    public interface ICategoryListParser {
        /**
         * business_no and advertisement_no come straight from the server and are -1 when absent.
         * They are not computed from the list's contents.
         */
        void onParseCompleted(ArrayList<Object> objectsArrayList, int business_no, int advertisement_no);

        void onParseFail(String message);
    }

    public void parserData(final ICategoryListParser iCategoryListParser, final JSONObject response) {
        if (response != null) {
            String isSuccess = response.optString("success", "0");
            if (isSuccess.equalsIgnoreCase("1")) {

                JSONArray businessWithAdvJsonArray = response.optJSONObject("response").optJSONArray("businessWithAdv");
                ArrayList<Object> objectsArrayList = new ArrayList<>();
                for (int i = 0; i < businessWithAdvJsonArray.length(); i++) {
                    JSONObject businessJson = businessWithAdvJsonArray.optJSONObject(i);
                    // optBoolean defaults to false, so an element without the flag is parsed as a
                    // business. The string "true" also counts as true.
                    boolean isAdvertisement = businessJson.optBoolean("is_advertisement");
                    if(!isAdvertisement) {
                        String businessId = businessJson.optString("business_id", "");
                        // The business fields follow the same keys and empty-string defaults as
                        // the single-business reply.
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
                        String addressLat = businessJson.optString("address_lat", "");
                        String addressLong = businessJson.optString("address_long", "");
                        String businessStatus = businessJson.optString("business_status", "");
                        String categoryName = businessJson.optString("category_name", "");

                        // Products without a product_details array get an empty list.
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

                        // Image URLs are collected in array order. A missing array gives an empty
                        // list.
                        ArrayList<String> businessImagesUrl = new ArrayList<>();
                        if (businessImages != null) {
                            for (int j = 0; j < businessImages.length(); j++) {
                                String imageUrl = businessImages.optString(j);
                                businessImagesUrl.add(imageUrl);
                            }
                        }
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
                        // Each loop pass adds exactly one element, so the list size equals i here
                        // and this insert appends. For example, with [business, ad, business], i
                        // is 2 when the size is 2, so both branches keep server order.
                        objectsArrayList.add(i, businessModel);
                    }else{
                        // An advertisement entry carries only its id, the id of the business it
                        // promotes, and a banner image, each defaulting to "".
                        AdvsModel advsModel = new AdvsModel();
                        String advId = businessJson.optString("adv_id","");
                        String businessId = businessJson.optString("business_id","");
                        String bannerImg = businessJson.optString("banner_img","");
                        advsModel.setAdvId(advId);
                        advsModel.setBusinessId(businessId);
                        advsModel.setBannerImg(bannerImg);
                        objectsArrayList.add(advsModel);
                    }
                }
                // The totals are read after the loop. -1 marks a value the server did not send, so
                // it differs from a real 0.
                int  businessNo =  response.optJSONObject("response").optInt("business_no",-1);
                int  advertisementNo = response.optJSONObject("response").optInt("advertisement_no",-1);
                iCategoryListParser.onParseCompleted(objectsArrayList,businessNo,advertisementNo);
            } else {
                // The message is concatenated onto "", so the failure text is always a String.
                iCategoryListParser.onParseFail(""+response.optString("message","Fail from server"));
            }
        } else {
            iCategoryListParser.onParseFail("Parsing fail  Response is Null ");
        }
    }
}
