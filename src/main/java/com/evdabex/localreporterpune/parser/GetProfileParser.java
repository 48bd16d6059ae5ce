/*
 * Turns a profile reply into a UserModel and reports it through IParser. Identity fields come from
 * response.profile.user_detail. Counters, follow state and level progress come from the enclosing
 * profile object. Both are merged into one model. Success must read "1", and user_detail must be
 * present, or onParseFailed is called.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.UserModel;

import org.json.JSONObject;

public class GetProfileParser {
    public interface IParser{
        void onParseCompleted(String message,UserModel userModel);
        void onParseFailed(String message);
    }
    public void parseData(final IParser iParser, JSONObject response){
        if(response!=null){
            String success = response.optString("success", "0");
            if(success.equalsIgnoreCase("1")){
                // The code walks response → profile → user_detail. A missing user_detail leads to
                // the failure branch below.
                JSONObject resJsonObject = response.optJSONObject("response").optJSONObject("profile").optJSONObject("user_detail");
                if(resJsonObject!=null){
                    // Every identity field, including the login token, is copied as a string
                    // defaulting to "".
                    String userId  = resJsonObject.optString("user_id","");
                    String mobileNo = resJsonObject.optString("mobile_no","");
                    String fullName = resJsonObject.optString("full_name","");
                    String linkedWith = resJsonObject.optString("linked_with","");
                    String email = resJsonObject.optString("email","");
                    String gender = resJsonObject.optString("gender","");
                    String dateOfBirth = resJsonObject.optString("date_of_birth","");
                    String userImage = resJsonObject.optString("user_image","");
                    String userStatus = resJsonObject.optString("user_status","");
                    String loginToken = resJsonObject.optString("login_token","");

                    // The same profile object is read a second time, for values that sit beside
                    // user_detail rather than inside it.
                    JSONObject resJsonProfile = response.optJSONObject("response").optJSONObject("profile");
                    // Post, follow and follower counts stay strings defaulting to "0", while level
                    // and score below are read as ints.
                    String postCount = resJsonProfile.optString("post_count","0");
                    String followCount = resJsonProfile.optString("follow_count","0");
                    String follower = resJsonProfile.optString("follower_count","0");
                    // is_follow defaults to false when absent.
                    Boolean isFollow = resJsonProfile.optBoolean("is_follow",false);

                    // Level, current score and the points needed for the next level each default
                    // to 0.
                    int userLevel = resJsonProfile.optInt("user_level",0);
                    int currentScore = resJsonProfile.optInt("current_score",0);
                    int neededForNextLevel = resJsonProfile.optInt("needed_for_next_level",0);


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
                    userModel.setPostCount(postCount);
                    userModel.setFollowCount(followCount);
                    userModel.setFollower(follower);
                    userModel.setUserLevel(userLevel);
                    userModel.setCurrentScore(currentScore);
                    userModel.setNeededForNextLevel(neededForNextLevel);
                    userModel.setFollow(isFollow);
                    iParser.onParseCompleted(response.optString("message","Success"),userModel);
                }else{
                    // A success reply without user_detail forwards the server's message, or a
                    // fixed fallback.
                    iParser.onParseFailed(response.optString("message"," try again"));
                }
            }else{
                iParser.onParseFailed(response.optString("message","Otpis not verify, try again"));
            }
        }else{
            iParser.onParseFailed("Response is null");
        }
    }

}
