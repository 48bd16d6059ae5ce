/*
 * Sends a user's profile fields to the save-profile endpoint as a JSON POST and reports the
 * outcome to the ISaveProfileInteracter given at construction. makeRequest gives the body to the
 * shared RequestHandler with this object as listener, and the handler's success, error or timeout
 * call is turned into one of the inner interface's callbacks. The response is judged here from its
 * success field, with no parser.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class SaveProfileInteracter implements IRequestListener<JSONObject> {

   private final RequestHandler requestHandler;

    private final ISaveProfileInteracter iSaveProfileInteracter;


    public SaveProfileInteracter(ISaveProfileInteracter iSaveProfileInteracter) {
        this.iSaveProfileInteracter = iSaveProfileInteracter;
        this.requestHandler = RequestHandler.getInstance();
    }


    /**
     * All seven values go in under fixed keys. With org.json a null value removes the key instead
     * of failing, so a null argument leaves that field out of the body.
     */
    public void makeRequest(String loginToken, String fullName, String linkedWith, String emailId, String gender, String birthDate,String userImage) {


        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("login_token", loginToken);
            params.put("full_name", fullName);
            params.put("linked_with", linkedWith);
            params.put("email", emailId);
            params.put("gender", gender);
            params.put("date_of_birth", birthDate);
            params.put("user_image", userImage);

        } catch (Exception e) {
            this.iSaveProfileInteracter.onSaveProfileFailure("In Sufficeirnt Params");
        }

        if (params == null) {
            this.iSaveProfileInteracter.onSaveProfileFailure("Insufficient Params ");
        } else {
            String url = BaseUrls.getInstance().getSaveProfileUrl();
            // The outcome is delivered later through the listener methods below rather than
            // returned from this call.
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "SaveProfileInteracter");
        }

    }


    @Override
    public void onRequestSuccess(JSONObject response) {
        // A missing success field defaults to "0", and optString turns a numeric 1 into "1". So
        // {"success":1,"message":"Saved"} reports success with "Saved", while a body without
        // success is a failure that carries its message or the fallback text.
        if (response != null) {
            // Check response suucess is 1 or 0
            if (response.optString("success", "0").equalsIgnoreCase("1")) {
                this.iSaveProfileInteracter.onSaveProfileSuccessful(response.optString("message", "Success"));
            } else {
                this.iSaveProfileInteracter.onSaveProfileFailure(response.optString("message", "Mobile number not send, try again"));
            }
        } else {
            this.iSaveProfileInteracter.onSaveProfileFailure("Response is null");
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iSaveProfileInteracter.onSaveProfileFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iSaveProfileInteracter.onTimeout();
    }


    /**
     * The success text is the server's message, or "Success" when it has none. Failure text comes
     * from the server, the network layer or this class.
     */
    public interface ISaveProfileInteracter {

        void onSaveProfileSuccessful(String successMessage);

        void onSaveProfileFailure(String errorMessage);

        void onTimeout();


    }

}
