/*
 * Turns the JSON body of a post-by-id response into a PostModel and reports it through
 * IPostDetailParser. parseData checks success, reads response and then post, and copies each field
 * with a default. It then gathers the image URLs into a list and fills the model before calling
 * onParseCompleted. A null body or a success value other than "1" goes to onParseFailed. An
 * advertisement post is not rejected here; its flag is stored on the model.
 */
package com.evdabex.localreporterpune.fcm;

import com.evdabex.localreporterpune.model.PostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDetailParser {

    public interface IPostDetailParser {
        void onParseCompleted(PostModel postModel);

        void onParseFailed(String errorMessage);
    }

    public void parseData(IPostDetailParser postDetailParser, JSONObject response) {
        if (response != null) {
            // A missing success key defaults to "0", which sends the body to the failure branch.
            String success = response.optString("success", "0");
            if (success.equalsIgnoreCase("1")) {
                JSONObject jsonObject = response.optJSONObject("response");
                JSONObject post = jsonObject.optJSONObject("post");
                PostModel postModel = new PostModel();
                // is_advertisement defaults to false when absent.
                boolean isAdvs = post.optBoolean("is_advertisement", false);
                String post_id = post.optString("post_id", "");
                String post_title = post.optString("post_title", "");
                String post_address = post.optString("post_address", "");
                String user_id = post.optString("user_id", "");
                String word_no = post.optString("word_no", "");
                String post_type = post.optString("post_type", "");
                String campaign_id = post.optString("campaign_id", "");
                JSONArray post_images = post.optJSONArray("post_images");
                String post_status = post.optString("post_status", "");
                String expire_date = post.optString("expire_date", "");
                String is_expire = post.optString("is_expire", "");
                String is_active = post.optString("is_active", "");
                String last_update = post.optString("last_update", "");
                String full_name = post.optString("full_name", "");
                String user_image = post.optString("user_image", "");
                String description = post.optString("description", "");
                // is_wordproblem and trending_score default to "0" instead of empty, so a missing
                // word-problem flag ends up as false below.
                String is_wordproblem = post.optString("is_wordproblem", "0");
                String sources_link = post.optString("sources_link", "");
                String sources_link_title = post.optString("sources_link_title", "");
                String trending_score = post.optString("trending_score", "0");
                String video_image_url = post.optString("video_image_url", "");
                String video_url = post.optString("video_url", "");

                ArrayList<String> postImages = new ArrayList<>();
                if (post_images != null) {
                    // Image URLs keep their array order; an absent array leaves the list empty
                    // rather than null.
                    for (int i = 0; i < post_images.length(); i++) {
                        postImages.add(post_images.optString(i));
                    }
                }
                postModel.setFullName(full_name);
                postModel.setAdvertisement(isAdvs);
                postModel.setCampaignId(campaign_id);
                postModel.setExpireDate(expire_date);
                postModel.setPostId(post_id);
                postModel.setPostTitle(post_title);
                postModel.setPostDescription(description);
                postModel.setPostAddress(post_address);
                postModel.setUserId(user_id);
                postModel.setWordNo(word_no);
                postModel.setPostType(post_type);
                postModel.setPostImages(postImages);
                postModel.setPostStatus(post_status);
                postModel.setIsExpire(is_expire);
                postModel.setIsActive(is_active);
                postModel.setLastUpdate(last_update);
                postModel.setUserProfilePicUrl(user_image);
                postModel.setSourceLink(sources_link);
                postModel.setTrendingScore(trending_score);
                postModel.setSourceLinkTitle(sources_link_title);
                postModel.setVideoUrl(video_url);
                postModel.setVideoImageUrl(video_image_url);
                // Only the text "0" means false. Any other value, for example "1", "false" or an
                // empty string, sets the flag to true.
                if (is_wordproblem.equalsIgnoreCase("0")) {
                    postModel.setWardProblem(false);
                } else {
                    postModel.setWardProblem(true);
                }
                postDetailParser.onParseCompleted(postModel);
            } else {
                // The server's message is used when present; otherwise a fixed fallback text is
                // passed on.
                String errorMessage = response.optString("message", "Otpis not verify, try again");
                postDetailParser.onParseFailed(errorMessage);
            }
        } else {
            postDetailParser.onParseFailed("Response is null");
        }
    }
}
