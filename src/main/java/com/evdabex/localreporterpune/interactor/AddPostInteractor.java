/*
 * Submits a new post with its title, description, address, word_no, type, campaign, images, expiry
 * date and is_wordproblem flag as a JSON POST, and reports the outcome through IAddPostInteractor.
 * makeRequest builds the body and queues it on the shared RequestHandler with this object as
 * listener. The reply comes back through onRequestSuccess, onRequestErrorCode or onRequestTimeOut,
 * and each maps onto a listener method. Exceptions while building or sending are caught and
 * logged.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPostInteractor implements IRequestListener<JSONObject> {

    private final RequestHandler requestHandler;
    private final IAddPostInteractor iAddPostInteractor;

    public interface IAddPostInteractor {
        void onPostAddedSuccessFully(String message);

        void onPostAddFailure(String errorMessage);

        void onTimeOut();

    }

    public AddPostInteractor(IAddPostInteractor iAddPostInteractor) {
        this.iAddPostInteractor = iAddPostInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    /**
     * postImages must not be null; expireDate is sent as the given string and isWordProblem as a
     * JSON number.
     */
    public void makeRequest(String loginToken, String postDescription, String postTitle, String address, String wordNo, String postType,
                            String campaignId, ArrayList<String> postImages, String expireDate, int isWordProblem) {

        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("login_token", loginToken);
            params.put("post_title", postTitle);
            params.put("description", postDescription);
            params.put("post_address", address);
            params.put("word_no",wordNo);
            params.put("post_type", postType);
            params.put("campaign_id", campaignId);

            // Images are sent in list order, and an empty list gives an empty array.
            JSONArray postJson = new JSONArray();
            for (int i = 0; i < postImages.size(); i++) {
                postJson.put(postImages.get(i));
            }
            params.put("post_images", postJson);
            params.put("expire_date",expireDate);
            params.put("is_wordproblem",isWordProblem);

        } catch (Exception e) {

            // The failure callback is itself guarded: if the listener throws, the error is logged
            // and makeRequest returns without sending anything.
            try {

                iAddPostInteractor.onPostAddFailure("Insufficient Params");

            } catch (Exception ex) {
               ex.printStackTrace();

                Log.v("Exception Catch=", ex.toString());
                return;
            }
        }
            // If getting the URL or queuing the request throws, the error is only logged and the
            // listener gets no callback.
            try {
                if (params == null) {
                    iAddPostInteractor.onPostAddFailure("Insufficient Params");
                } else {
                    String url = BaseUrls.getInstance().getAddPostUrl();
                    Log.v("ImageIssueTracking ", " makeJsonRequest   .. ");
                    requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "ADD POST New ");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.v("Exception Catch=",e.toString());
            }


    }

    @Override
    public void onRequestSuccess(JSONObject response) {

        if (response != null) {

            // A missing "success" field defaults to "0". Example:
            // {"success":"1","message":"Posted"} gives onPostAddedSuccessFully("Posted"), and
            // {"message":"No"} gives onPostAddFailure("No").
            String success = response.optString("success", "0");

            if (success.equalsIgnoreCase("1")) {
                iAddPostInteractor.onPostAddedSuccessFully(response.optString("message", "Success"));

            } else {
                // The fixed text is used only when the server sends no message.
                iAddPostInteractor.onPostAddFailure(response.optString("message", "Mobile number not send, try again"));
            }

        } else {
            iAddPostInteractor.onPostAddFailure("Response is null");
        }

    }

    @Override
    public void onRequestErrorCode(String errorMessage)
    {
        // The error text is forwarded to the listener first, then logged.
        iAddPostInteractor.onPostAddFailure(errorMessage);
        Log.v("TAG=on Post fail",errorMessage);

    }

    @Override
    public void onRequestTimeOut(String timeoutError)
    {
        // The timeout text is not passed on to the listener.
        iAddPostInteractor.onTimeOut();
    }
}
