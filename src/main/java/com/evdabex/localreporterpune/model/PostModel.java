/*
 * Serializable record for one post as a list shows it: its identity and author, title, address and
 * description, images or video, status and expiry flags, advertisement and wardProblem markers,
 * and a source link and trending score, each read and written through plain getters and setters.
 * Values are kept exactly as the caller supplies them, mostly as Strings, with no parsing or
 * validation. The first fifteen fields are package-private, so classes in this package can read
 * them directly and bypass the accessors.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PostModel implements Serializable {
    /**
     * The String fields declared without private start as empty text, so their getters return ""
     * until set. The private String fields further down start as null instead.
     */
    String postId = "";
    String postTitle = "";
    String postAddress = "";
    String userId = "";
    String wordNo = "";
    String postType = "";
    String campaignId = "";
    /**
     * Starts null, not empty, so check for null before iterating. getPostImages returns this same
     * list object, so a caller that adds to the returned list changes the post.
     */
    ArrayList<String> postImages;
    String postStatus = "";
    /**
     * expireDate and the isExpire and isActive flags are separate Strings; nothing here derives
     * isExpire from expireDate.
     */
    String expireDate = "";
    String isExpire = "";
    String isActive = "";
    String lastUpdate = "";
    String fullName = "";
    /**
     * Boxed Boolean that starts as false. setAdvertisement(null) is accepted and makes
     * getAdvertisement return null, which throws NullPointerException when a caller unboxes it in
     * a condition.
     */
    Boolean isAdvertisement=false;
    private String userProfilePicUrl;
    private String postDescription;
    /**
     * Primitive, so it is false until setWardProblem(true) and can never be null.
     */
    private boolean wardProblem=false;
    private String sourceLink;
    /**
     * Held as a String, so parse it before sorting or comparing numerically; in string order "10"
     * comes before "9".
     */
    private String trendingScore;
    private String sourceLinkTitle;
    /**
     * videoUrl and videoImageUrl are set separately; no thumbnail is derived from the video
     * address here.
     */
    private String videoUrl;
    private String videoImageUrl;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWordNo() {
        return wordNo;
    }

    public void setWordNo(String wordNo) {
        this.wordNo = wordNo;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public ArrayList<String> getPostImages() {
        return postImages;
    }

    public void setPostImages(ArrayList<String> postImages) {
        this.postImages = postImages;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Boolean getAdvertisement() {
        return isAdvertisement;
    }

    public void setAdvertisement(Boolean advertisement) {
        isAdvertisement = advertisement;
    }

    public void setUserProfilePicUrl(String userProfilePicUrl){
        this.userProfilePicUrl=userProfilePicUrl;
    }

    public String getUserProfilePicUrl(){
        return userProfilePicUrl;
    }

    /**
     * Prints the first sixteen fields, ending at userProfilePicUrl. The description, wardProblem,
     * source link and its title, trending score and both video fields are left out. A null
     * postImages prints as 'null'.
     */
    @Override
    public String toString() {
        return "PostModel{" +
                "postId='" + postId + '\'' +
                ", postTitle='" + postTitle + '\'' +
                ", postAddress='" + postAddress + '\'' +
                ", userId='" + userId + '\'' +
                ", wordNo='" + wordNo + '\'' +
                ", postType='" + postType + '\'' +
                ", campaignId='" + campaignId + '\'' +
                ", postImages='" + postImages + '\'' +
                ", postStatus='" + postStatus + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", isExpire='" + isExpire + '\'' +
                ", isActive='" + isActive + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", fullName='" + fullName + '\'' +
                ", isAdvertisement=" + isAdvertisement +
                ", userProfilePicUrl='" + userProfilePicUrl + '\'' +
                '}';
    }

    public void setPostDescription(String postDescription){
        this.postDescription=postDescription;
    }

    public String getPostDescription(){
        return postDescription;
    }

    public void setWardProblem(boolean isWardProblem){
        this.wardProblem=isWardProblem;
    }

    public boolean getWardProblem(){
        return wardProblem;
    }

    public void setSourceLink(String sourceLink){
        this.sourceLink=sourceLink;
    }
    public String getSourceLink(){
        return sourceLink;
    }

    public void setTrendingScore(String trendingScore){
        this.trendingScore=trendingScore;
    }
    public String getTrendingScore(){
        return trendingScore;
    }

    public void setSourceLinkTitle(String sourceLinkTitle){
        this.sourceLinkTitle=sourceLinkTitle;
    }
    public String getSourceLinkTitle(){
        return sourceLinkTitle;
    }

    public void setVideoUrl(String videoUrl){
        this.videoUrl=videoUrl;
    }
    public String getVideoUrl(){
        return videoUrl;
    }

    public void setVideoImageUrl(String videoImageUrl){
        this.videoImageUrl=videoImageUrl;
    }
    public String getVideoImageUrl(){
        return videoImageUrl;
    }
}
