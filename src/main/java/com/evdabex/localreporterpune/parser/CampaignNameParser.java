/*
 * Turns a campaign-list reply into CampaignModel objects and reports them through
 * ICampaignNameParser. The success flag must read "1". Campaigns are then read from
 * response.campaign and delivered in array order, and any other success value is reported with the
 * server's message.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.CampaignModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignNameParser {
    public interface ICampaignNameParser{
        void onParseCompleted(ArrayList<CampaignModel> campaignList);
        void onParseFailed(String message);

    }
    public void parseData(final ICampaignNameParser iCampaignNameParser, JSONObject response){
        if(response!=null){
            // A missing "success" key defaults to "0" and is treated as a failure.
            if(response.optString("success","0").equalsIgnoreCase("1")) {
                ArrayList<CampaignModel> campaignModels = new ArrayList<CampaignModel>();
                JSONArray campaignJsonArray = response.optJSONObject("response").optJSONArray("campaign");

                // There is one CampaignModel per array element. An empty array still calls
                // onParseCompleted, with an empty list.
                for(int i=0;i<campaignJsonArray.length();i++){
                    JSONObject campaignJsonObj = campaignJsonArray.optJSONObject(i);
                    CampaignModel campaignModel = new CampaignModel();
                    // The id, image and name fields default to "" when absent.
                    campaignModel.setId(campaignJsonObj.optString("campaign_id",""));
                    campaignModel.setImg(campaignJsonObj.optString("campaign_image",""));
                    campaignModel.setName(campaignJsonObj.optString("campaign_name",""));
                    campaignModels.add(campaignModel);
                }
                iCampaignNameParser.onParseCompleted(campaignModels);
            }else{
                iCampaignNameParser.onParseFailed(response.optString("message","No Campaign, try again"));
            }
        }else {
            iCampaignNameParser.onParseFailed("Response is null");
        }
    }

}
