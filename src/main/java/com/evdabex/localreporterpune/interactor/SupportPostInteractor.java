/*
 * Sends a post id and login token as a JSON POST to one of two endpoints to change support on a
 * post, then reports the server's verdict to the ISupportPostInteractor given at construction. The
 * flag passed to makeRequest picks the endpoint. The shared RequestHandler carries the request
 * with this object as listener, and onRequestSuccess reads the success field directly instead of
 * using a parser. Network errors and unsuccessful responses both end in onFailSupport.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class SupportPostInteractor implements IRequestListener<JSONObject> {

    private final RequestHandler requestHandler;

    private final ISupportPostInteractor iSupportPostInteractor;


    public SupportPostInteractor(ISupportPostInteractor iSupportPostInteractor) {
        this.iSupportPostInteractor = iSupportPostInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }

    /**
     * A true isSupport selects the unsupport URL, and false selects the support URL.
     */
    public void makeRequest(String postId, String loginToken,boolean isSupport) {
        String url;
        if(isSupport){
            url=BaseUrls.getInstance().getUnSupportPostUrl();
        }else{
            url=BaseUrls.getInstance().getSupportPostUrl();
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("post_id", postId);
            params.put("login_token",loginToken);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's message, which can be null, is passed straight to the caller.
            this.iSupportPostInteractor.onFailSupport(e.getMessage());
        }

        if (params != null) {
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "SupportPostInteractor");
        } else {
            this.iSupportPostInteractor.onFailSupport("Insufficient Params");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Log.v("TAG ","response : "+response);
        if (response != null) {
            // optString without a default yields "" when success is missing, so that response
            // counts as a failure. A numeric 1 still matches because optString converts it to "1".
            // The message passed on is empty when the field is absent.
            if (response.optString("success").equalsIgnoreCase("1")) {
                this.iSupportPostInteractor.onSuccessSupport(""+response.optString("message"));

            }else{
                this.iSupportPostInteractor.onFailSupport(""+response.optString("message"));
            }
        }else{
            this.iSupportPostInteractor.onFailSupport("Response is Null");
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iSupportPostInteractor.onFailSupport(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The handler's timeout text is not passed on; the caller's onTimeout takes no argument.
        this.iSupportPostInteractor.onTimeout();
    }


    public interface ISupportPostInteractor {

        void onSuccessSupport(String message);

        void onFailSupport(String errorMessage);

        void onTimeout();


    }

}
