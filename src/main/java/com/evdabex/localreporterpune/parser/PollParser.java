/*
 * Turns a poll-question reply into PollModel objects and reports them through IPollParser. Success
 * must read "1" and response.pollQuestion must exist. Each element then becomes one model, in
 * array order, with every field kept as a string defaulting to "".
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.PollModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollParser {
    public interface IPollParser {
        /**
         * Completion carries only the list. Unlike the other poll reply, no server message is
         * passed along.
         */
        void onParseCompleted(ArrayList<PollModel> pollList);

        void onParseFailed(String message);
    }

    public void parseData(final IPollParser iPollParser, JSONObject response) {
        if (response != null) {
            if (response.optString("success", "0").equalsIgnoreCase("1")) {
                ArrayList<PollModel> pollModels = new ArrayList<PollModel>();
                // A success envelope missing the response object or pollQuestion is a failure.
                JSONObject pollResponse = response.optJSONObject("response");
                JSONArray pollJsonArray = pollResponse == null ? null : pollResponse.optJSONArray("pollQuestion");
                if (pollJsonArray == null) {
                    iPollParser.onParseFailed("Response is null");
                    return;
                }

                // One PollModel per element. An empty pollQuestion array reports completion with
                // an empty list.
                for (int i = 0; i < pollJsonArray.length(); i++) {
                    JSONObject pollJsonObj = pollJsonArray.optJSONObject(i);
                    PollModel pollModel = new PollModel();
                    pollModel.setId(pollJsonObj.optString("id", ""));
                    pollModel.setQuestion(pollJsonObj.optString("question", ""));
                    pollModel.setAns1(pollJsonObj.optString("ans1", ""));
                    pollModel.setAns2(pollJsonObj.optString("ans2", ""));
                    pollModel.setAns3(pollJsonObj.optString("ans3", ""));
                    pollModel.setAns4(pollJsonObj.optString("ans4", ""));
                    // isActive, created_time and is_answered stay raw strings. Callers interpret
                    // their values.
                    pollModel.setIsActive(pollJsonObj.optString("isActive", ""));
                    pollModel.setCreated_time(pollJsonObj.optString("created_time", ""));
                    pollModel.setIs_answered(pollJsonObj.optString("is_answered", ""));
                    pollModels.add(pollModel);
                }
                iPollParser.onParseCompleted(pollModels);
            } else {
                // Without success "1", the server's message is forwarded, or a fixed text if it
                // sends none.
                iPollParser.onParseFailed(response.optString("message", "No any Polls"));
            }
        } else {
            iPollParser.onParseFailed("Response is null");
        }
    }
}
