/*
 * Fetches the details of one advertisement by adv_id and delivers them as a BusinessModel.
 * makeRequest POSTs the id through the shared RequestHandler. A successful reply goes to a new
 * AdvParser with this object as its callback, so the result reaches the listener in two steps:
 * network, then parser, then onParseComplete or onParseFail. Network errors and timeouts skip the
 * parser and go straight to the listener.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.AdvParser;

import org.json.JSONObject;

/**
 * Serves as the listener for both the network call and the parser.
 */
public class AdvertisementDetailInteractor implements IRequestListener<JSONObject>,AdvParser.IAdvParser
{

    private final IAdvertisementDetailInteractor iAdvertisementDetailInteractor;
    private final RequestHandler requestHandler;

    public interface IAdvertisementDetailInteractor
    {
        void onDownloadSuccessFully(BusinessModel businessModel);
        void onDownloadFailure(String errorMessage);
        void onTimeout();
    }

    public AdvertisementDetailInteractor(IAdvertisementDetailInteractor iAdvertisementDetailInteractor)
    {
        this.iAdvertisementDetailInteractor = iAdvertisementDetailInteractor;
        requestHandler = RequestHandler.getInstance();
    }
    public void makeRequest(String advId)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("adv_id", advId);
        }
        catch (Exception e)
        {
            iAdvertisementDetailInteractor.onDownloadFailure("In Sufficient Params");
        }

        if(params==null)
        {
            iAdvertisementDetailInteractor.onDownloadFailure("Insufficient Params ");
        }
        else
        {
            String url = BaseUrls.getInstance().getAdvDetailsUrl();
            requestHandler.makeJsonRequest(Request.Method.POST,url,params,this,null,"AdvertisementDetailInteractor");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response)
    {
        // A fresh parser is made for each reply; a null response is handed on as it is, and
        // AdvParser deals with that case.
        new AdvParser().parseData(this,response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage)
    {
        iAdvertisementDetailInteractor.onDownloadFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError)
    {
        // The timeout text is not passed on to the listener.
        iAdvertisementDetailInteractor.onTimeout();
    }

    @Override
    public void onParseComplete(BusinessModel businessModel)
    {
        // Parser success and failure map onto download success and failure, so the listener cannot
        // tell a parse failure from a server error.
        iAdvertisementDetailInteractor.onDownloadSuccessFully(businessModel);
    }

    @Override
    public void onParseFail(String errorMessage)
    {
        iAdvertisementDetailInteractor.onDownloadFailure(errorMessage);
    }
}
