/*
 * Turns a user-verification response into a single UserModel, including the login token, and
 * passes it to IVerifyParser. parseData checks "success", then copies each user field from the
 * nested "response" object, using "" as the default. Any other flag value is reported with the
 * server's message or a fixed fallback text.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.UserModel;

import org.json.JSONObject;

/**
 * Class to parse the json while verifying user
 */
public class VerifyParser
{
    /**
     * Nothing is returned; the listener receives either the built user or a failure message.
     */
    public void parseData(final VerifyParser.IVerifyParser iVerifyParser, final JSONObject response)
    {
        if (response != null)
        {
            String success = response.optString("success", "0");
            // Only "1" counts as success; "0" or a missing flag goes to onParseFailed.
            if(success.equalsIgnoreCase("1"))
            {

                // Every user field comes from this one nested object; absent keys become empty
                // strings.
                JSONObject resJsonObject  = response.optJSONObject("response");
                String userId = resJsonObject.optString("user_id", "");
                String mobileNo = resJsonObject.optString("mobile_no", "");
                String fullName = resJsonObject.optString("full_name", "");
                String linkedWith = resJsonObject.optString("linked_with", "");
                String email = resJsonObject.optString("email", "");
                String gender = resJsonObject.optString("gender", "");
                String dateOfBirth = resJsonObject.optString("date_of_birth", "");
                String userImage = resJsonObject.optString("user_image", "");
                String userStatus = resJsonObject.optString("user_status", "");
                // The token is copied as a string and becomes "" when absent, so callers should
                // test for an empty string rather than null.
                String loginToken = resJsonObject.optString("login_token","");

                UserModel userModel = new UserModel();
                userModel.setUserId(userId);
                userModel.setMobileNo(mobileNo);
                userModel.setFullName(fullName);
                userModel.setLinkedWith(linkedWith);
                userModel.setEmailId(email);
                userModel.setGender(gender);
                userModel.setBirthDate(dateOfBirth);
                userModel.setUserImage(userImage);
                userModel.setUserstatus(userStatus);
                userModel.setLoginToken(loginToken);

                // The message falls back to "Success" when the server sends none.
                iVerifyParser.onParseCompleted(response.optString("message", "Success"), userModel);
            }
            else
                iVerifyParser.onParseFailed(response.optString("message", "Otpis not verify, try again"));
        }
        else
        {
            iVerifyParser.onParseFailed("Response is null");
        }
    }

    public interface IVerifyParser
    {
        public void onParseCompleted(final String message, final UserModel userModel);
        public void onParseFailed(final String message);
    }
}
