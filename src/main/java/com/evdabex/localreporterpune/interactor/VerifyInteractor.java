/*
 * Checks a one-time password for a mobile number by POSTing it with a gcm_id. On success it hands
 * the parsed UserModel and message to the IVerifyInteractor given at construction. The shared
 * RequestHandler calls back this object, and onRequestSuccess feeds the body to a new VerifyParser
 * whose completed or failed callback is relayed. Request errors, parse failures and parameter
 * errors all end in onVerifyFail, and timeouts end in onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.UserModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.VerifyParser;

import org.json.JSONObject;

public class VerifyInteractor implements IRequestListener<JSONObject>, VerifyParser.IVerifyParser {

    private final RequestHandler requestHandler;

    private final IVerifyInteractor iVerifyInteractor;


    public VerifyInteractor(IVerifyInteractor iVerifyInteractor) {
        this.iVerifyInteractor = iVerifyInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }


    /**
     * device_id is a fixed literal, not taken from the arguments, so every request sends the same
     * value. otp, gcm_id and mobile_no come from the caller.
     */
    public void makeRequest(String otp,String gcmId,String mobileNoBy) {


        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("otp", otp);
            params.put("gcm_id", gcmId);
            params.put("device_id", "5464654654");
            params.put("mobile_no", mobileNoBy);
        } catch (Exception e) {
            this.iVerifyInteractor.onVerifyFail("In Sufficient Params");
        }

        if (params == null) {
            this.iVerifyInteractor.onVerifyFail("Insufficient Params ");
        } else {
            String url = BaseUrls.getInstance().getVerifyOTP();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "Verify OTP");
        }

    }


    @Override
    public void onRequestSuccess(JSONObject response) {
        // The parser chooses between onParseCompleted and onParseFailed; no success check happens
        // in this class.
        new VerifyParser().parseData(this,response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iVerifyInteractor.onVerifyFail(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iVerifyInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String successMessage, UserModel userModel) {
        // The UserModel is passed on as the parser built it, together with its message.
        this.iVerifyInteractor.onVerifySuccess(successMessage,userModel);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        this.iVerifyInteractor.onVerifyFail(errorMessage);
    }


    public interface IVerifyInteractor {

        void onVerifySuccess(String successMessage, UserModel userModel);

        void onVerifyFail(String errorMessage);

        void onTimeout();


    }

}
