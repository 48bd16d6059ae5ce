/*
 * Asks the server for version details of a fixed package name with a GET request. It reports the
 * parsed VersionModel, or a failure, to the IVersionInteractor given at construction. makeRequest
 * builds the URL from that name and sends no body. The response flows from the shared
 * RequestHandler into a new VersionParser, whose callbacks are relayed to the caller.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.VersionModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.VersionParser;

import org.json.JSONObject;

public class VersionInteractor implements IRequestListener<JSONObject>, VersionParser.IVersionParser {


    private final RequestHandler requestHandler;
    private final IVersionInteractor iVersionInteractor;
    private String errorMessage;

    public VersionInteractor(IVersionInteractor iVersionInteractor) {
        this.iVersionInteractor = iVersionInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest() {
        // The package name is a literal rather than read from the running app, so the URL is the
        // same on every install.
        String packageName = "com.evdabex.mp28";
        String url = BaseUrls.getInstance().getVersionUrl(packageName);

        Log.v("URL==", url);
        // Null params means no JSON body; everything the server needs is in the URL.
        requestHandler.makeJsonRequest(Request.Method.GET, url, null, this, null, "VersionInteractor");
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // The response is logged after it has been given to the parser.
        new VersionParser().pasrseData(this,response);
        Log.v("Response-==", response+"");
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iVersionInteractor.onFail(errorMessage);
        Log.v("On Fail Response-==", errorMessage+"");
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iVersionInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String successMessage, VersionModel versionModel) {
        this.iVersionInteractor.onSuccessDownload(successMessage,versionModel);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        this.iVersionInteractor.onFail(errorMessage);
    }


    public interface IVersionInteractor {

        void onSuccessDownload(String Message, VersionModel versionData);

        void onFail(String errorMessage);

        void onTimeout();

    }

}
