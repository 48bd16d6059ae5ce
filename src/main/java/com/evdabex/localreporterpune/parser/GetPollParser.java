/*
 * Reads the four answer values of a poll from the reply's "response" object into a GetPollAnsModel
 * and reports it through IGetPollParser. A success value other than "1" is reported with the
 * server's message.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.GetPollAnsModel;

import org.json.JSONObject;

public class GetPollParser {
    public interface IGetPollParser{
        void onParseCompleted(String message,GetPollAnsModel getPollAnsModel);
        void onParseFailed(String message);
    }

    public void pasrseData(IGetPollParser iGetPollParser, JSONObject response){
        if(response!=null){
            if(response.optString("success","0").equalsIgnoreCase("1")) {
                 JSONObject resJsonObject = response.optJSONObject("response");
                // The values under "one" through "four" are kept as strings and default to "" when
                // missing. No numeric conversion is done.
                String one = resJsonObject.optString("one","");
                String two = resJsonObject.optString("two","");
                String three = resJsonObject.optString("three","");
                String four = resJsonObject.optString("four","");

                GetPollAnsModel getPollAnsModel = new GetPollAnsModel();
                getPollAnsModel.setOne(one);
                getPollAnsModel.setTwo(two);
                getPollAnsModel.setThree(three);
                getPollAnsModel.setFour(four);
                // The server's message, or "success", accompanies the model.
                iGetPollParser.onParseCompleted(response.optString("message","success"),getPollAnsModel);
            }else {
                // A failed reply forwards the server's message, or the fallback text.
                iGetPollParser.onParseFailed(response.optString("message","Response is Null"));
            }
        }else {
            iGetPollParser.onParseFailed("Response is null");
        }
    }


}
