/*
 * Sends a new business listing to the server as a JSON POST and turns the reply into one of three
 * callbacks on the IAddBusinessInteractor passed to the constructor. makeRequest builds the body,
 * with the image strings as a JSON array, and hands it to the shared RequestHandler with this
 * object as listener. The handler then answers through onRequestSuccess, onRequestErrorCode or
 * onRequestTimeOut, and each maps onto a listener method.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBusinessInteractor implements IRequestListener<JSONObject> {

    /**
     * Shared singleton handler that performs the network call and calls back into this object.
     */
    private final RequestHandler requestHandler;
    private final IAddBusinessInteractor iAddBusinessInteractor;

    public interface IAddBusinessInteractor {
        void onBusinessAddedSuccessfully(String message);
        void onBusinessAddFailure(String errorMessage);
        void onTimeOut();

    }

    public AddBusinessInteractor(IAddBusinessInteractor iAddBusinessInteractor) {
        this.iAddBusinessInteractor = iAddBusinessInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    /**
     * Each string goes under the server's field name shown below, and a null string leaves its key
     * out of the body. postImagesArray must not be null, because its size is read directly.
     */
    public void makeRequest(String loginToken, String userNameStr,String businessNameStr, String businessCategoryStr, String businessMobileStr,
                            String businessAddressStr, String businessEmailStr, String businessWebsiteStr,
                            String businessDecrStr, ArrayList<String> postImagesArray) {

        JSONObject params = new JSONObject();
        try {
            params.put("login_token", loginToken);
            params.put("full_name", userNameStr);
            params.put("business_name", businessNameStr);
            params.put("business_category", businessCategoryStr);
            params.put("phone_no", businessMobileStr);
            params.put("email", businessEmailStr);
            params.put("website", businessWebsiteStr);
            params.put("address", businessAddressStr);
            params.put("description", businessDecrStr);

            // Images keep their list order, and an empty list sends an empty array.
            JSONArray postJson = new JSONArray();
            for (int i = 0; i < postImagesArray.size(); i++) {
                postJson.put(postImagesArray.get(i));
            }
            params.put("images", postJson);

        } catch (JSONException e) {
            iAddBusinessInteractor.onBusinessAddFailure("Insufficient Params");

        }

        if (params == null) {
            iAddBusinessInteractor.onBusinessAddFailure("Insufficient Params");
        } else {
            String url = BaseUrls.getInstance().getAddBusinissUrl();
            Log.d("CLAPCLAP","getAddBusinissUrl = "+url);
            // Sent as a POST with this object as listener; the last argument is a label passed to
            // the handler.
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "ADD Business New ");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {

        if (response != null) {

            try {

                // getString throws when "success" or "message" is missing; that is reported as a
                // failure below.
                String success = response.getString("success");
                String msg = response.getString("message");
                Log.d("CLAPCLAP","onRequestSuccess = "+msg);

                // Only "1" counts as success; any other value is a failure with the server's message.
                if (success.equalsIgnoreCase("1")) {
                    // Example: {"success":"1","message":"Added"} calls
                    // onBusinessAddedSuccessfully("Added"), while {"success":"0","message":"Bad"}
                    // calls onBusinessAddFailure("Bad").
                    iAddBusinessInteractor.onBusinessAddedSuccessfully(response.optString("message", "Success"));
                    Log.d("CLAPCLAP","onRequestSuccess");

                } else {
                    iAddBusinessInteractor.onBusinessAddFailure(msg);
                }

            } catch (JSONException e) {
                // When a key is missing, the server's message is still used if present, otherwise
                // the text "Response is null".
                iAddBusinessInteractor.onBusinessAddFailure(response.optString("message", "Response is null"));
            }
        } else {
            iAddBusinessInteractor.onBusinessAddFailure("Response is null");
        }

    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iAddBusinessInteractor.onBusinessAddFailure(errorMessage);
        Log.d("CLAPCLAP","onRequestErrorCode");

    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is dropped, so the listener learns only that a timeout happened.
        iAddBusinessInteractor.onTimeOut();
        Log.d("CLAPCLAP","onRequestTimeOut");
    }
}
