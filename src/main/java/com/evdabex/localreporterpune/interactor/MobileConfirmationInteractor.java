/*
 * Submits a mobile number to the login OTP endpoint and reports whether the server accepted it.
 * makeRequest rejects an empty number; otherwise it posts a body holding mobile_no through the
 * shared RequestHandler, with this object as listener. No separate parser is involved.
 * onRequestSuccess reads the success flag and message straight from the response, while error
 * codes and timeouts are relayed as they arrive.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class MobileConfirmationInteractor implements IRequestListener<JSONObject> {

    private final IMobileConfirmationInteractor iMobileConfirmationInteractor;
    private final RequestHandler requestHandler;

    public interface IMobileConfirmationInteractor {
        void onSendMobileNoSuccess(String message);

        void onSendMobileNoFailure(String errorMessage);

        void onTimeout();
    }

    public MobileConfirmationInteractor(IMobileConfirmationInteractor iMobileConfirmationInteractor) {
        this.iMobileConfirmationInteractor = iMobileConfirmationInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String mobile_no) {
        // An empty number fails at once, before any body is built or request sent.
        if (mobile_no.equalsIgnoreCase("")) {
            iMobileConfirmationInteractor.onSendMobileNoFailure("In Sufficeirnt Params");
        } else {
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("mobile_no", mobile_no);
            } catch (Exception e) {
                iMobileConfirmationInteractor.onSendMobileNoFailure("In Sufficeirnt Params");
            }
            if (param != null) {
                String url = BaseUrls.getInstance().getLoginOTPUrl();
                requestHandler.makeJsonRequest(Request.Method.POST, url, param, this, null, "Mobile Confirmation ");
            }
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Log.v("TAG ", "response : " + response);

        // success is read as a string, defaulting to "0", and compared with "1". For
        // {"success":"1","message":"OTP sent"} the listener gets onSendMobileNoSuccess("OTP
        // sent"). For {"success":"0"} with no message it gets the fallback failure text. A null
        // response is reported as a failure of its own.
        if (response != null)
            if (response.optString("success", "0").equalsIgnoreCase("1"))
                iMobileConfirmationInteractor.onSendMobileNoSuccess(response.optString("message", "Success"));
            else
                iMobileConfirmationInteractor.onSendMobileNoFailure(response.optString("message", "Mobile number not send, try again"));
        else
            iMobileConfirmationInteractor.onSendMobileNoFailure("Response is Null");

    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iMobileConfirmationInteractor.onSendMobileNoFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is dropped; only the fact of a timeout reaches the listener.
        iMobileConfirmationInteractor.onTimeout();
    }

}
