/*
 * Converts a list of wards from JSON into WardModel objects, each holding a number and a name, and
 * returns them through IWardNameParser. parseData checks "success", walks the array under the
 * nested "response" object, and reports failure with the server's message or a fixed fallback
 * text.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.WardModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to parse the json data of Ward Name
 */
public class WardNameParser
{
    public void parseData(final WardNameParser.IWardNameParser iWardNameParser, final JSONObject response)
    {
        if (response != null)
        {
            String success = response.optString("success", "0");
            if(success.equalsIgnoreCase("1"))
            {
                ArrayList<WardModel> wardModels = new ArrayList<WardModel>();
                // The ward list is read from the "word" key; an empty array completes with an
                // empty list.
                JSONArray wardJsonArray = response.optJSONObject("response").optJSONArray("word");
                for(int i=0; i<wardJsonArray.length(); i++)
                {
                    JSONObject wardJsonObj = wardJsonArray.optJSONObject(i);
                    WardModel wardModel = new WardModel();
                    // Both fields stay strings, and a missing key yields "".
                    wardModel.setWardNo(wardJsonObj.optString("word_no", ""));
                    wardModel.setWardName(wardJsonObj.optString("word_name", ""));
                    wardModels.add(wardModel);
                }
                // This callback carries only the list, with no message, unlike the other parsers'
                // completion callbacks.
                iWardNameParser.onParseCompleted(wardModels);
            }
            else
                iWardNameParser.onParseFailed(response.optString("message", "No Campaign, try again"));
        }
        else
        {
            iWardNameParser.onParseFailed("Response is null");
        }
    }

    public interface IWardNameParser
    {
        public void onParseCompleted(final ArrayList<WardModel> wardModels);
        public void onParseFailed(final String message);
    }
}
