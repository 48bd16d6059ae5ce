/*
 * Loads the list of campaign names from the server and delivers them as CampaignModel objects.
 * makeRequest POSTs through the shared RequestHandler. The reply goes to a CampaignNameParser with
 * this object as callback, which answers through onParseCompleted or onParseFailed, and those
 * calls are forwarded to ICampaignNameInteractor. Network errors and timeouts bypass the parser.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CampaignModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CampaignNameParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class CampaignNameInteractor implements IRequestListener<JSONObject>,CampaignNameParser.ICampaignNameParser
{

    private final ICampaignNameInteractor iCampaignNameInteractor;
    private final RequestHandler requestHandler;

    public interface ICampaignNameInteractor
    {
        void onGetCampaignName(ArrayList<CampaignModel> campaignModels);
        void onFailedToGetCampaignName(String errorMessage);
        void onTimeout();

    }

    public CampaignNameInteractor(ICampaignNameInteractor iCampaignNameInteractor)
    {
        this.iCampaignNameInteractor = iCampaignNameInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest()
    {
        String url = BaseUrls.getInstance().getCampaignUrl();
        // The request needs no parameters, so the body is null and no login token is sent.
        requestHandler.makeJsonRequest(Request.Method.POST,url,null,this,null,"CampaignNameInteractor");
    }

    @Override
    public void onRequestSuccess(JSONObject response)
    {
        // A fresh parser is made for each reply, with this object receiving its result.
        new CampaignNameParser().parseData(this,response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage)
    {
        iCampaignNameInteractor.onFailedToGetCampaignName(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError)
    {
        // The timeout text is not passed on to the listener.
        iCampaignNameInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(ArrayList<CampaignModel> campaignModels)
    {
        iCampaignNameInteractor.onGetCampaignName(campaignModels);
    }

    @Override
    public void onParseFailed(String errorMessage)
    {
        // Parse failures and network errors reach the same listener method.
        iCampaignNameInteractor.onFailedToGetCampaignName(errorMessage);
    }
}
