/*
 * Reads a user list from a support response into CommentModel objects, reusing the comment model
 * for plain user entries whose comment text is empty. parseData checks "success", then takes the
 * "user_list_no" count and the "user_list" array from the nested "response" object. It reports the
 * result through ISupportParser.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.CommentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to parse the json while get support from web services
 */
public class SupportParser
{

    public void parseData(final SupportParser.ISupportParser iSupportParser, final JSONObject response)
    {
        if (response != null)
        {
            String success = response.optString("success", "0");
            if(success.equalsIgnoreCase("1"))
            {
                // The count is read as an integer and turned into a string; a missing or
                // non-numeric value gives "0".
                String userListNo  = ""+response.optJSONObject("response").optInt("user_list_no", 0);
                JSONArray resJSJsonArray = response.optJSONObject("response").optJSONArray("user_list");

                ArrayList<CommentModel> commentModels = new ArrayList<CommentModel>();
                // A missing "user_list" array is reported as a failure, while an empty array
                // completes with an empty list.
                if (resJSJsonArray != null)
                {
                    for(int i=0; i<resJSJsonArray.length(); i++)
                    {
                        JSONObject userJson = resJSJsonArray.optJSONObject(i);
                        CommentModel commentModel = new CommentModel();
                        String userId = userJson.optString("user_id", "");
                        String fullName = userJson.optString("full_name", "");
                        String userImage = userJson.optString("user_image", "");

                        // The comment text is set explicitly to an empty string, because these
                        // entries are users rather than comments.
                        commentModel.setComment("");
                        commentModel.setUserId(userId);
                        commentModel.setFullName(fullName);
                        commentModel.setUserImage(userImage);

                        commentModels.add(commentModel);
                    }
                    // userListNo is the server's count and is independent of commentModels.size().
                    iSupportParser.onParseCompleted(response.optString("message", "Success"), commentModels, userListNo);
                }
                else
                {
                    iSupportParser.onParseFailed("Response is null");
                }
            }
            else
                iSupportParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
        }
        else
        {
            iSupportParser.onParseFailed("Response is null");
        }
    }

    public interface ISupportParser
    {
        public void onParseCompleted(final String message, final ArrayList<CommentModel> commentModels, String userListNo);
        public void onParseFailed(final String message);
    }
}
