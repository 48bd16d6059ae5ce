/*
 * Serializable profile record for one user: identity and contact strings, a login token and
 * status, follow and post counts, a level, a follow flag and score numbers. Each field has a
 * getter and setter with no checks or conversions. Callers own consistency, since nothing here
 * keeps currentScore, neededForNextLevel and userLevel in step.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;

public class UserModel implements Serializable{

    /**
     * The ten String fields from userId to loginToken start as empty text, so their getters return
     * "" rather than null until set.
     */
    private String userId="";
    private String mobileNo="";
    private String fullName="";
    private String linkedWith="";
    private String emailId="";
    private String gender="";
    private String birthDate="";
    private String userImage="";
    private String userstatus="";
    private String loginToken="";
    /**
     * Counts are held as Strings and, unlike the fields above, start as null. Parse them before
     * doing arithmetic, and expect null if the setter was never called.
     */
    private String postCount;
    private String followCount;
    private String follower;
    /**
     * The int fields default to 0 and the boolean to false when never set.
     */
    private int userLevel;
    private boolean isFollow;
    private int currentScore;
    private int neededForNextLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLinkedWith() {
        return linkedWith;
    }

    public void setLinkedWith(String linkedWith) {
        this.linkedWith = linkedWith;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    /**
     * Covers only the ten String fields that start empty; the counts, level, follow flag and
     * scores are left out of the text.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "userId='" + userId + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", fullName='" + fullName + '\'' +
                ", linkedWith='" + linkedWith + '\'' +
                ", emailId='" + emailId + '\'' +
                ", gender='" + gender + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userstatus='" + userstatus + '\'' +
                ", loginToken='" + loginToken + '\'' +
                '}';
    }

    public void setPostCount(String postCount) {
        this.postCount=postCount;
    }

    /**
     * Returns null, not "0", if setPostCount was never called.
     */
    public String getPostCount() {
        return postCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount=followCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollower(String follower) {
        this.follower=follower;
    }

    public String getFollower() {
        return follower;
    }

    public void setUserLevel(int userLevel){
        this.userLevel=userLevel;
    }

    public int getUserLevel(){
        return userLevel;
    }

    /**
     * Together with isFollow() below, this forms a boolean property named follow in JavaBean
     * style.
     */
    public void setFollow(boolean isFollow){
        this.isFollow=isFollow;
    }

    public boolean isFollow(){
        return isFollow;
    }

    /**
     * Holds whatever the caller sets; no bound against neededForNextLevel or userLevel is applied
     * here.
     */
    public void setCurrentScore(int currentScore){
        this.currentScore=currentScore;
    }

    public int getCurrentScore(){
        return currentScore;
    }

    public void setNeededForNextLevel(int neededForNextLevel){
        this.neededForNextLevel=neededForNextLevel;
    }

    public int getNeededForNextLevel(){
        return neededForNextLevel;
    }
}
