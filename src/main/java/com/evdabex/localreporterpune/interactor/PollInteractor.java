/*
 * Fetches the polls available to a logged-in user and delivers them as PollModel objects to an
 * IPollInteractor. makeRequest posts the login token to the poll URL via the shared
 * RequestHandler, with this object receiving the network outcome. Successful JSON is parsed by
 * PollParser, which calls back onParseCompleted or onParseFailed. Responses, error messages and
 * parsed lists are also logged under the tag held in SWATI.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.PollModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.PollParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class PollInteractor implements IRequestListener<JSONObject>, PollParser.IPollParser {

    private final IPollInteractor iPollInteractor;
    private final RequestHandler requestHandler;
    /**
     * Used as the log tag by the callbacks below; public and non-final, so other code can change
     * it.
     */
    public String SWATI="";

    public interface IPollInteractor {
        void onSuccess(ArrayList<PollModel> pollModels);

        void onFail(String errorMessage);

        void onTimeout();
    }

    public PollInteractor(IPollInteractor iPollInteractor) {
        this.iPollInteractor = iPollInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String loginToken) {
        // The outer try catches anything thrown while building or sending the request; such an
        // exception is only logged, and the listener receives no callback for it.
        try {
            Log.v("TAG ", "makeRequest loginToken " + loginToken);

            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("login_token", loginToken);
            } catch (Exception e) {
                Log.v("ImageIssueTracking ", " Interactor Exception  .. " + e.getMessage());

                iPollInteractor.onFail("In Sufficeirnt Params");
            }

            if (param == null) {
                Log.v("ImageIssueTracking ", " Insufficient Params  .. ");

                iPollInteractor.onFail("Insufficient Params ");
            } else {
                String url = BaseUrls.getInstance().getPollUrl();
                requestHandler.makeJsonRequest(Request.Method.POST, url, param, this, null, "PollInteractor");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Log.v("Ecception Catch=",e.toString());
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {


        new PollParser().parseData(this, response);
        // The response is logged only after it has been handed to the parser.
        Log.v(SWATI,"Response=="+response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iPollInteractor.onFail(errorMessage);
        Log.v(SWATI,"Fail=="+errorMessage);

    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is dropped; the listener only learns that a timeout happened.
        iPollInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(ArrayList<PollModel> pollModels) {
        // The listener is notified before the list is logged.
        iPollInteractor.onSuccess(pollModels);
        Log.v(SWATI,"Parse Completed=="+pollModels.toString());

    }

    @Override
    public void onParseFailed(String errorMessage) {
        iPollInteractor.onFail(errorMessage);
    }

}
