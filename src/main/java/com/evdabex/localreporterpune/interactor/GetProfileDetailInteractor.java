/*
 * Fetches a user's profile from the server and hands the result to the caller's
 * IGetProfileDetailInteractor. makeRequest builds a JSON body with the user id and login token. It
 * posts that body through the shared RequestHandler with this object as listener, so the network
 * outcome comes back to onRequestSuccess, onRequestErrorCode or onRequestTimeOut. A successful
 * response goes to GetProfileParser, which calls back onParseCompleted or onParseFailed here, and
 * each of these paths is forwarded to one of the listener's three methods.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.GetProfileParser;

import org.json.JSONObject;

public class GetProfileDetailInteractor implements IRequestListener<JSONObject>, GetProfileParser.IParser {

    /**
     * Receives every result of this interactor; set once in the constructor and never replaced.
     */
    private final IGetProfileDetailInteractor iGetProfileDetailInteractor;
    private final RequestHandler requestHandler;

    public interface IGetProfileDetailInteractor {
        void onProfileDownloadedSuccess(String successMessage, UserModel userModel);

        void onProfileDownloadedFail(String errorMessage);

        void onTimeout();
    }

    public GetProfileDetailInteractor(IGetProfileDetailInteractor iGetProfileDetailInteractor) {
        this.iGetProfileDetailInteractor = iGetProfileDetailInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String user_id, String loginToken, boolean ismyprofile) {

        JSONObject params = null;
        String url = "";
        // Either value of ismyprofile puts user_id and login_token into the body and posts to
        // getMyProfileUrl.
        if (ismyprofile) {
            try {
                params = new JSONObject();
                params.put("user_id", user_id);
                params.put("login_token", loginToken);

                url = BaseUrls.getInstance().getMyProfileUrl();

            } catch (Exception e) {
                iGetProfileDetailInteractor.onProfileDownloadedFail("In Sufficient Params");
            }
        } else {
            try {
                params = new JSONObject();
                params.put("user_id", user_id);
                params.put("login_token", loginToken);

                url = BaseUrls.getInstance().getMyProfileUrl();
            } catch (Exception e) {
                iGetProfileDetailInteractor.onProfileDownloadedFail("In Sufficient Params");
            }
        }

        // The request is sent only when a body exists; otherwise the caller gets a failure instead
        // of a network call.
        if (params == null)
            iGetProfileDetailInteractor.onProfileDownloadedFail("Insufficient Params ");
        else {
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "GET Profile");

        }

        // Logged on every call, including when no request was sent.
        Log.v("TAG ", "Requesting : Get profile");
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // The parser calls back onParseCompleted or onParseFailed on this object, which relay to
        // the listener.
        new GetProfileParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iGetProfileDetailInteractor.onProfileDownloadedFail(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is dropped; the listener only learns that a timeout happened.
        iGetProfileDetailInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String successMessage, UserModel userModel) {
        iGetProfileDetailInteractor.onProfileDownloadedSuccess(successMessage, userModel);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        iGetProfileDetailInteractor.onProfileDownloadedFail(errorMessage);
    }
}
