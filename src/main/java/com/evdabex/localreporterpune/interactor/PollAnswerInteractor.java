/*
 * Submits a poll answer and tells an IPollAnswerInteractor whether the server accepted it.
 * makeRequest posts the question id, the chosen answer number and the login token to the
 * poll-answer URL through the shared RequestHandler, with this object as listener. The response is
 * judged inline rather than by a parser. Its success field decides between onPollAnsSuccess and
 * onPollAnsFail, and both carry the server's message text.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class PollAnswerInteractor implements IRequestListener<JSONObject> {

    private final IPollAnswerInteractor iPollAnswerInteractor;
    private final RequestHandler requestHandler;

    public interface IPollAnswerInteractor {
        void onPollAnsSuccess(String message);

        void onPollAnsFail(String errorMessage);

        void onTimeout(String timeoutError);
    }

    public void makeRequest(String question_id, String ans_num, String login_token) {
        String strURL = BaseUrls.getInstance().getPollAnsUrl();
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("question_id", question_id);
            param.put("ans_num", ans_num);
            param.put("login_token", login_token);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's message becomes the failure text shown to the listener.
            iPollAnswerInteractor.onPollAnsFail(e.getMessage());
        }
        if (param != null)
            requestHandler.makeJsonRequest(Request.Method.POST, strURL, param, this, null, "PollAnswerInteractor");
        else
            iPollAnswerInteractor.onPollAnsFail("Insufficient Params");
    }

    public PollAnswerInteractor(IPollAnswerInteractor iPollAnswerInteractor) {
        this.iPollAnswerInteractor = iPollAnswerInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    @Override
    public void onRequestSuccess(JSONObject response) {

        Log.v("TAG ", "response : " + response);

        if (response != null) {
            // optString is called without a default, so a response lacking success never equals
            // "1" and is treated as a failure. For {"success":"1","message":"Vote saved"} the
            // listener gets onPollAnsSuccess("Vote saved").
            if (response.optString("success").equalsIgnoreCase("1"))
                iPollAnswerInteractor.onPollAnsSuccess("" + response.optString("message"));
            else
                iPollAnswerInteractor.onPollAnsFail("" + response.optString("message"));
        }
        else
            iPollAnswerInteractor.onPollAnsFail("Response is Null");
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iPollAnswerInteractor.onPollAnsFail(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is passed through to the listener.
        iPollAnswerInteractor.onTimeout(timeoutError);
    }
}
