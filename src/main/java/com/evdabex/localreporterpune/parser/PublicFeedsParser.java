/*
 * Turns the latest-feeds JSON into one list that interleaves advertisements and posts in the order
 * the server sends them, and hands it to the caller's IPublicFeedsParser. parseData first checks
 * the "success" flag. It then reads the post and advertisement counts and the "postWithAdv" array
 * from the nested "response" object, and builds an AdvsModel or a PostModel for each element
 * depending on its "is_advertisement" flag. The outcome goes to the listener: onParseCompleted
 * with the list and both counts, or onParseFailed with a message. Parsing runs synchronously on
 * the caller's thread.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.AdvsModel;
import com.evdabex.localreporterpune.model.PostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to parse the json data of latest feeds
 */
public class PublicFeedsParser
{
    /**
     * Nothing is returned; every branch reports through the given listener, which is used without
     * a null check, so callers must pass one.
     */
    public void parseData(final PublicFeedsParser.IPublicFeedsParser iPublicFeedsParser, final JSONObject response)
    {
        if (response != null)
        {
            // The flag is read as a string, so both the number 1 and the string "1" match; a
            // missing flag defaults to "0" and takes the failure path.
            String success = response.optString("success", "0");
            // Any other value, such as "0" or "true", goes to onParseFailed with the server's
            // "message" or, when that is absent, a fixed fallback text.
            if(success.equalsIgnoreCase("1"))
            {
                // A success response without a "response" object is reported as a failure.
                if (response.optJSONObject("response") == null)
                {
                    iPublicFeedsParser.onParseFailed("Response is null");
                    return;
                }
                // The count is read with optInt and then concatenated into a string, so 12 and
                // "12" both give "12", while a missing or non-numeric "post_no" gives "0".
                String postNo  = ""+response.optJSONObject("response").optInt("post_no", 0);
                String advNo  = ""+response.optJSONObject("response").optInt("advertisement_no", 0);
                // A missing "postWithAdv" array is reported as a failure below, but an empty array
                // completes with an empty list.
                JSONArray resJSJsonArray = response.optJSONObject("response").optJSONArray("postWithAdv");

                // Holds AdvsModel and PostModel objects side by side, so consumers must check each
                // element's type before casting it.
                ArrayList<Object> postList = new ArrayList<Object>();
                if (resJSJsonArray != null)
                {

                    for(int i=0; i<resJSJsonArray.length(); i++)
                    {
                        PostModel postModel;
                        JSONObject postJson = resJSJsonArray.optJSONObject(i);

                        // Only true, or the string "true" in any case, marks an advertisement; a
                        // missing flag makes the element a post.
                        boolean isAdvs = postJson.optBoolean("is_advertisement", false);
                        if(isAdvs)
                        {
                            // An advertisement carries only its banner, advertisement id and
                            // business id; any other keys on that element are ignored.
                            AdvsModel advsModel = new AdvsModel();
                            String bannerImg = postJson.optString("banner_img", "");
                            String advId = postJson.optString("adv_id", "");
                            String businessId = postJson.optString("business_id", "");

                            advsModel.setBannerImg(bannerImg);
                            advsModel.setAdvId(advId);
                            advsModel.setBusinessId(businessId);
                            postList.add(advsModel);
                        }
                        else {
                            postModel = new PostModel();
                            String postId = postJson.optString("post_id", "");
                            String postTitle = postJson.optString("post_title", "");
                            String postAddress = postJson.optString("post_address", "");
                            String userId = postJson.optString("user_id", "");
                            String wordNo = postJson.optString("word_no", "");
                            String postType = postJson.optString("post_type", "");
                            String campaignId = postJson.optString("campaign_id", "");
                            // optJSONArray returns null when "post_images" is absent; such a post
                            // gets an empty list.
                            JSONArray postImagesArray = postJson.optJSONArray("post_images");
                            String postStatus = postJson.optString("post_status", "");
                            String expireDate = postJson.optString("expire_date", "");
                            String isExpire = postJson.optString("is_expire", "");
                            String isActive = postJson.optString("is_active", "");
                            String lastUpdate = postJson.optString("last_update", "");
                            String fullName = postJson.optString("full_name", "");
                            String userProfilePic = postJson.optString("user_image", "");
                            String description = postJson.optString("description", "");
                            String isWardProblem = postJson.optString("is_wordproblem", "0");
                            String sourcesLink = postJson.optString("sources_link", "");
                            String sourcesLinkTitle = postJson.optString("sources_link_title", "");
                            String trendingScore = postJson.optString("trending_score", "0");
                            String videoImageUrl = postJson.optString("video_image_url", "");
                            String videoUrl = postJson.optString("video_url", "");

                            // Always non-null, so a post with no images has an empty list; each
                            // entry is taken with optString, which turns a non-string entry into
                            // its string form.
                            ArrayList<String> postImages = new ArrayList<String>();
                            if (postImagesArray != null) {
                                for (int index = 0; index < postImagesArray.length(); index++) {
                                    postImages.add(postImagesArray.optString(index));
                                }
                            }
                            postModel.setFullName(fullName);
                            // Always false here, because advertisements took the other branch.
                            postModel.setAdvertisement(isAdvs);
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
                            postModel.setTrendingScore(trendingScore);
                            postModel.setSourceLinkTitle(sourcesLinkTitle);
                            postModel.setVideoUrl(videoUrl);
                            postModel.setVideoImageUrl(videoImageUrl);
                            // Only "0" means not a ward problem, and a missing key defaults to
                            // "0", giving false; "1", or even an empty string, gives true.
                            if(isWardProblem.equalsIgnoreCase("0"))
                                postModel.setWardProblem(false);
                            else
                                postModel.setWardProblem(true);

                            postList.add(postModel);
                        }
                    }
                    // The message falls back to "Success". The two counts come from the server,
                    // not from postList.size(), so they can differ from the number of items in the
                    // list.
                    iPublicFeedsParser.onParseCompleted(response.optString("message", "Success"), postList, postNo, advNo);
                }
                else
                {
                    iPublicFeedsParser.onParseFailed("Response is null");
                }
            }
            else
                iPublicFeedsParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
        }
        else
        {
            iPublicFeedsParser.onParseFailed("Response is null");
        }
    }

    public interface IPublicFeedsParser
    {
        public void onParseCompleted(final String message, final ArrayList<Object> postModels, String postNo, String advNo);
        public void onParseFailed(final String message);
    }
}
