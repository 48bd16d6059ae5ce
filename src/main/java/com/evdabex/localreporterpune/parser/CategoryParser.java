/*
 * Turns a category-list reply into CategoryModel objects, in array order, and reports them through
 * IParser along with the server's message. A success value other than "1", or a null reply,
 * produces onParseFailed.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser {
    /**
     * These fields are overwritten on every loop pass. After a call they hold the last category's
     * values, and the next call on the same instance overwrites them again.
     */
    private String categoryId;
    private String categoryName;
    private String categoryImage;

    public interface IParser{
        void onParseCompleted(String message,ArrayList<CategoryModel> categoryModelList);
        void onParseFailed(String message);
    }

    public void parseData(final IParser iParser, JSONObject response){
        if(response!=null){
            if(response.optString("success","0").equalsIgnoreCase("1")){
                // Categories are read from response.category.
                JSONArray categoryJsonArray = response.optJSONObject("response").optJSONArray("category");

                ArrayList<CategoryModel> categoryModelList = new ArrayList<CategoryModel>();
                for(int i=0; i< categoryJsonArray.length(); i++) {
                    // opt returns Object, so the element is cast to JSONObject before its fields
                    // are read.
                    JSONObject categoryJson = (JSONObject)categoryJsonArray.opt(i);
                    categoryId = categoryJson.optString("category_id","");
                    categoryName  = categoryJson.optString("category_name","");
                    categoryImage = categoryJson.optString("category_image","");

                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setCategoryID(categoryId);
                    categoryModel.setCategoryImage(categoryImage);
                    categoryModel.setCategoryName(categoryName);
                    categoryModelList.add(categoryModel);

                }
                // The server's message, or "Success" if it sends none, goes to the caller with the
                // list.
                iParser.onParseCompleted(response.optString("message","Success"),categoryModelList);
            }else{
                iParser.onParseFailed(response.optString("message","Category no available , try again"));
            }
        }else{
            iParser.onParseFailed("Response is null");
        }
    }
}
