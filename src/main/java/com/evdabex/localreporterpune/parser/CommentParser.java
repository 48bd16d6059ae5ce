/*
 * Turns a comment-list reply into CommentModel objects and a comment count, and reports both
 * through ICommentParser. A success value of "1" and a "comments" array are both required. The
 * count is taken from the server's comment_no rather than from the list's size.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.CommentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser {
    public interface ICommentParser{
        /**
         * commentNo arrives as a String even though the server value is read as an int.
         */
        void onParseCompleted(String message, ArrayList<CommentModel> commentList,String commentNo);
        void onParseFailed(String message);
    }

    public void parseData(final ICommentParser iCommentParser, JSONObject response) {
        if (response != null) {
            if (response.optString("success", "0").equalsIgnoreCase("1")) {
                // An int is read and turned into a string. For example, comment_no 12 becomes
                // "12", and a missing key becomes "0".
                String commentNo = ""+response.optJSONObject("response").optInt("comment_no",0);
                JSONArray resJSJsonArray = response.optJSONObject("response").optJSONArray("comments");
                ArrayList<CommentModel> commentModels = new ArrayList<CommentModel>();
                // A success reply without a comments array is reported as a failure even when
                // comment_no is present.
                if (resJSJsonArray != null) {
                    for (int i = 0; i < resJSJsonArray.length(); i++) {
                        JSONObject commentJson = resJSJsonArray.optJSONObject(i);
                        CommentModel commentModel = new CommentModel();
                        // The comment text, user id, full name and image URL each default to "".
                        String comment = commentJson.optString("comment", "");
                        String userId = commentJson.optString("user_id", "");
                        String fullName = commentJson.optString("full_name", "");
                        String userImage = commentJson.optString("user_image", "");
                        commentModel.setComment(comment);
                        commentModel.setUserId(userId);
                        commentModel.setFullName(fullName);
                        commentModel.setUserImage(userImage);
                        commentModels.add(commentModel);
                    }
                    // The server's message, or "Success", is delivered with the list and the
                    // count.
                    iCommentParser.onParseCompleted(response.optString("message", "Success"), commentModels,commentNo);
                } else {
                    iCommentParser.onParseFailed("Response is null");
                }
            } else {
                // A non-"1" success value forwards the server's message, or a fixed fallback text.
                iCommentParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
            }
        } else {
            iCommentParser.onParseFailed("Response is null");
        }
    }
}
