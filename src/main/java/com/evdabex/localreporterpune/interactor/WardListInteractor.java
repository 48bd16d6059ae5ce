/*
 * Downloads the list of wards with a GET that has no body and delivers it as WardModel objects to
 * the IWardListInteractor given at construction. The shared RequestHandler calls back this object.
 * A successful response is parsed by a new WardNameParser, and its completed or failed result goes
 * to onSuccess or onFail. Request errors share onFail with parse errors, and timeouts go to
 * onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.WardModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.WardNameParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class WardListInteractor implements IRequestListener<JSONObject>, WardNameParser.IWardNameParser {
    private final RequestHandler requestHandler;
    private final IWardListInteractor iWardListInteractor;


    public WardListInteractor(IWardListInteractor iWardListInteractor) {
        this.iWardListInteractor = iWardListInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest() {
        String url = BaseUrls.getInstance().getWardNoURL();
        // No parameters are needed, so params is null and the URL alone identifies the request.
        requestHandler.makeJsonRequest(Request.Method.GET, url, null, this, null, "WardListInteractor");
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        new WardNameParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iWardListInteractor.onFail(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iWardListInteractor.onTimeout();
    }

    /**
     * The parser's list is forwarded as is; no message comes with it, unlike the other list
     * interactors.
     */
    @Override
    public void onParseCompleted(ArrayList<WardModel> wardModels) {
        this.iWardListInteractor.onSuccess(wardModels);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        this.iWardListInteractor.onFail(errorMessage);
    }

    public interface IWardListInteractor {

        void onSuccess(ArrayList<WardModel> wardModelList);

        void onFail(String errorMessage);

        void onTimeout();

    }
}
