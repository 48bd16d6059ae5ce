/*
 * Turns a bookmarked-posts reply into PostModel objects and a bookmark count, and reports both
 * through IPublicFeedsParser. Success must read "1", the "response" object must exist, and it must
 * hold a "post" array. Each failure along that path calls onParseFailed. Every post's fields are
 * read as strings, images are expanded into a list, and the is_wordproblem text is reduced to a
 * boolean.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.PostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBookmarkParser {
    public interface IPublicFeedsParser{
        /**
         * The list type is Object, but this parser only ever adds PostModel instances to it.
         */
        void onParseCompleted(String message,ArrayList<Object> postList,String postNo);
        void onParseFailed(String message);

    }
    public void parseData(final IPublicFeedsParser iPublicFeedsParser, JSONObject response) {
        if (response != null) {
            String success = response.optString("success", "0");
            if (success.equalsIgnoreCase("1")) {
                // A success response without a "response" object is reported as a failure.
                if (response.optJSONObject("response") == null) {
                    iPublicFeedsParser.onParseFailed("Response is null");
                    return;
                }
                // bookmark_no is read as an int and turned into text. For example, 5 becomes "5",
                // and a missing key becomes "0".
                String postNo = ""+response.optJSONObject("response").optInt("bookmark_no",0);

                JSONArray resJSJsonArray = response.optJSONObject("response").optJSONArray("post");
                ArrayList<Object> postList = new ArrayList<>();
                if (resJSJsonArray != null) {
                    for (int i = 0; i < resJSJsonArray.length(); i++) {
                        JSONObject postJson = resJSJsonArray.optJSONObject(i);
                        PostModel postModel = new PostModel();
                        // Post fields default to "", except is_wordproblem and trending_score,
                        // which default to "0".
                        String postId = postJson.optString("post_id", "");
                        String postTitle = postJson.optString("post_title","");
                        String postAddress = postJson.optString("post_address","");
                        String userId = postJson.optString("user_id","");
                        String wordNo = postJson.optString("word_no","");
                        String postType = postJson.optString("post_type","");
                        String campaignId = postJson.optString("campaign_id","");
                        // A post without post_images gets an empty list.
                        JSONArray postImagesArray = postJson.optJSONArray("post_images");
                        String postStatus =postJson.optString("post_status","");
                        String expireDate = postJson.optString("expire_date","");
                        String isExpire = postJson.optString("is_expire","");
                        String isActive = postJson.optString("is_active","");
                        String lastUpdate = postJson.optString("last_update","");
                        String fullName = postJson.optString("full_name","");
                        String userProfilePic = postJson.optString("user_image","");
                        String description = postJson.optString("description","");
                        String isWardProblem = postJson.optString("is_wordproblem","0");
                        String sourcesLink = postJson.optString("sources_link","");
                        String trendingScore = postJson.optString("trending_score","0");
                        String sourcesLinkTitle = postJson.optString("sources_link_title","");
                        // Images are kept in array order.
                        ArrayList<String> postImages = new ArrayList<>();
                        if(postImagesArray != null){
                            for(int index=0;index<postImagesArray.length();index++){
                                postImages.add(postImagesArray.optString(index));
                            }
                        }
                        postModel.setFullName(fullName);
                        postModel.setCampaignId(campaignId);
                        postModel.setExpireDate(expireDate);
                        postModel.setPostId(postId);
                        postModel.setPostTitle(postTitle);
                        postModel.setPostDescription(description);
                        postModel.setPostAddress(postAddress);
                        postModel.setUserId(userId);
                        postModel.setWordNo(wordNo);
                        postModel.setPostType(postType);
                        postModel.setPostImages(postImages);
                        postModel.setPostStatus(postStatus);
                        postModel.setIsExpire(isExpire);
                        postModel.setIsActive(isActive);
                        postModel.setLastUpdate(lastUpdate);
                        postModel.setUserProfilePicUrl(userProfilePic);
                        postModel.setSourceLink(sourcesLink);
                        postModel.setSourceLinkTitle(sourcesLinkTitle);
                        postModel.setTrendingScore(trendingScore);
                        // Only the text "0" (case ignored) gives false. Any other value, such as
                        // "1", "true" or "", gives true. A missing key defaults to "0", so it
                        // gives false.
                        if(isWardProblem.equalsIgnoreCase("0")){
                            postModel.setWardProblem(false);
                        }else{
                            postModel.setWardProblem(true);
                        }
                        postList.add(postModel);
                    }
                    // The server's message, or "Success", is delivered with the posts and the
                    // count.
                    iPublicFeedsParser.onParseCompleted(response.optString("message", "Success"), postList,postNo);
                } else {
                    // A success reply without a "post" array is reported as a failure.
                    iPublicFeedsParser.onParseFailed("Response is null");
                }
            } else {
                // A non-"1" success value forwards the server's message, or a fixed text.
                iPublicFeedsParser.onParseFailed(response.optString("message", " try again"));
            }
        } else {
            iPublicFeedsParser.onParseFailed("Response is null");
        }
    }
}
