/*
 * Posts a comment on a post by its id, with the user's login token, and reports the outcome
 * through IAddCommentInteractor. makeRequest builds the JSON body and sends it through the shared
 * RequestHandler with this object as listener. The handler's three callbacks map one to one onto
 * the listener's success, failure and timeout methods.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class AddCommentInteractor implements IRequestListener<JSONObject> {

    private final RequestHandler requestHandler;
    private final IAddCommentInteractor iAddCommentInteractor;

    public AddCommentInteractor(IAddCommentInteractor iAddCommentInteractor) {
        requestHandler = RequestHandler.getInstance();
        this.iAddCommentInteractor = iAddCommentInteractor;
    }

    public interface IAddCommentInteractor {
        void onCommentSuccessfully(String message);
        void onCommentFailed(String errorMessage);
        void onTimeout();
    }

    public void makeRequest(String postId, String comment, String loginToken) {
        // Starts as null so the check below can tell whether the body object was ever created.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("login_token", loginToken);
            params.put("post_id", postId);
            params.put("comment",comment);

        } catch (Exception e) {
            iAddCommentInteractor.onCommentFailed("In Sufficeirnt Params");
        }

        if(params==null)
        {
            iAddCommentInteractor.onCommentFailed("Insufficient Params ");
        }
        else
        {
            String url = BaseUrls.getInstance().getAddCommentUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "ADD Comment");
        }

    }

    @Override
    public void onRequestSuccess(JSONObject response) {

        if (response != null)
        {
            // A missing "success" field defaults to "0" and counts as a failure instead of
            // throwing. Example: {"message":"x"} leads to onCommentFailed("x").
            String success = response.optString("success", "0");

            if (success.equalsIgnoreCase("1")) {
                iAddCommentInteractor.onCommentSuccessfully(response.optString("message", "Comment Successfully"));
            } else {
                // The fixed text is used only when the server sends no message.
                iAddCommentInteractor.onCommentFailed(response.optString("message", "Con not comment, try again"));
            }
        }
        else
        {
            iAddCommentInteractor.onCommentFailed("Response is null");
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iAddCommentInteractor.onCommentFailed(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is not passed on to the listener.
        iAddCommentInteractor.onTimeout();
    }
}
