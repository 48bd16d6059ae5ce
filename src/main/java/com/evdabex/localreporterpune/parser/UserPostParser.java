/*
 * Builds the list of a user's posts from a JSON response and passes it to IUserPostParser.
 * parseData checks "success" and the nested "response" object, reads the "post_no" count, then
 * maps each element of the "post" array to a PostModel. Unlike the feed parser, it handles no
 * advertisements, and it does not read the ward-problem, source-link, trending-score or video
 * fields.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.PostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to parse the json data of User Post
 */
public class UserPostParser
{
    /**
     * Nothing is returned; the outcome goes to the listener, which is used without a null check.
     */
    public void parseData(final UserPostParser.IUserPostParser iUserPostParser, final JSONObject response)
    {
        if (response != null)
        {
            String success = response.optString("success", "0");
            // Any flag other than "1" is reported with the server's "message" or a fixed fallback
            // text.
            if(success.equalsIgnoreCase("1"))
            {
                // A success response without a "response" object is reported as a failure.
                if (response.optJSONObject("response") == null)
                {
                    iUserPostParser.onParseFailed("Response is null");
                    return;
                }
                // A missing or non-numeric "post_no" becomes "0"; the value is the server's count,
                // not the list size.
                String postNo  = ""+response.optJSONObject("response").optInt("post_no", 0);
                // A missing "post" array is reported as a failure, while an empty array completes
                // with an empty list.
                JSONArray resJSJsonArray = response.optJSONObject("response").optJSONArray("post");

                ArrayList<PostModel> postList = new ArrayList<PostModel>();
                if (resJSJsonArray != null)
                {

                    for(int i=0; i<resJSJsonArray.length(); i++)
                    {
                        JSONObject postJson = resJSJsonArray.optJSONObject(i);
                        PostModel postModel = new PostModel();
                        // Each string field defaults to "", so absent keys never put null into the
                        // model.
                        String postId = postJson.optString("post_id", "");
                        String postTitle = postJson.optString("post_title", "");
                        String postAddress = postJson.optString("post_address", "");
                        String userId = postJson.optString("user_id", "");
                        String wordNo = postJson.optString("word_no", "");
                        String postType = postJson.optString("post_type", "");
                        String campaignId = postJson.optString("campaign_id", "");
                        // A post without "post_images" gets an empty list.
                        JSONArray postImagesArray = postJson.optJSONArray("post_images");
                        String postStatus = postJson.optString("post_status", "");
                        String expireDate = postJson.optString("expire_date", "");
                        String isExpire = postJson.optString("is_expire", "");
                        String isActive = postJson.optString("is_active", "");
                        String lastUpdate = postJson.optString("last_update", "");
                        String fullName = postJson.optString("full_name", "");
                        String userProfilePic = postJson.optString("user_image", "");
                        String description = postJson.optString("description", "");

                        // Always non-null, so a post without images gets an empty list.
                        ArrayList<String> postImages = new ArrayList<String>();
                        if (postImagesArray != null)
                        {
                            for(int index=0; index<postImagesArray.length(); index++)
                            {
                                postImages.add(postImagesArray.optString(index));
                            }
                        }
                        // Fields not set here, such as the ward-problem flag, keep whatever values
                        // PostModel starts with.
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

                        postList.add(postModel);
                    }
                    // The message falls back to "Success" when the server sends none.
                    iUserPostParser.onParseCompleted(response.optString("message", "Success"), postList, postNo);
                }
                else
                {
                    iUserPostParser.onParseFailed("Response is null");
                }
            }
            else
                iUserPostParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
        }
        else
        {
            iUserPostParser.onParseFailed("Response is null");
        }
    }

    public interface IUserPostParser
    {
        public void onParseCompleted(final String message, final ArrayList<PostModel> postModels, String postNo);
        public void onParseFailed(final String message);
    }
}
