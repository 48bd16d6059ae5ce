/*
 * Builds the server URLs the app calls by appending fixed paths to a base chosen on each call. The
 * base is either the local admin root or the root from system property localreporter.server plus
 * admin/. One lazily created instance is shared through getInstance. A few helpers replace only
 * the root in front of a fixed path under the same property, while the maps and YouTube helpers
 * use fixed public hosts. Arguments are concatenated as given, without URL encoding.
 */
package com.evdabex.localreporterpune.network;

public class BaseUrls {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BaseUrls baseUrlsInstance = null;
    String live = "https://live-server.example/mp28/";
    /**
     * Base that getBaseURL returns when the localreporter.server property is unset.
     */
    String local = "https://www.news-portal.example/admin/";

    private BaseUrls() {
    }

    /**
     * Chooses the base on each call: the local field when the property is unset, otherwise the
     * property value plus admin/. No separator is added, so a root R must end in / for the result
     * to be R + admin/UserApi/addPost.
     */
    private String getBaseURL() {
        return standIn() == null ? local : standIn() + "admin/";
    }

    /** The stand-in server's root (system property localreporter.server); null leaves the URLs as written. */
    private String standIn() {
        return System.getProperty("localreporter.server");
    }

    public static BaseUrls getInstance() {
        if (baseUrlsInstance == null) {
            baseUrlsInstance = new BaseUrls();
        }
        return baseUrlsInstance;
    }

    public String getAddPostUrl() {
        return getBaseURL() + "UserApi/addPost";
    }

    public String getAddBusinissUrl() {
        return getBaseURL() + "DetailApi/addNewBusinessEnquiry";
    }

    public String getLoginOTPUrl() {
        return getBaseURL() + "UserApi/getLoginOTP";
    }

    public String getVerifyOTP() {
        return getBaseURL() + "UserApi/verifyOTP";
    }

    public String getSaveProfileUrl() {
        return getBaseURL() + "UserApi/saveProfile";
    }

    public String getCategoryUrl() {
        return getBaseURL() + "DetailApi/category";
    }

    public String getAddCommentUrl() {
        return getBaseURL() + "UserApi/addCommentInPost";
    }

    public String getPostByTypeUrl() {
        return getBaseURL() + "DetailApi/getPostByType";
    }

    /**
     * Replaces only the root and keeps the path, so with the property set a root R yields R +
     * mp28/user_file/default_profile_pic.png.
     */
    public String getDefaultImageUrl() {
        return (standIn() == null ? "https://live-server.example/" : standIn()) + "mp28/user_file/default_profile_pic.png";
    }

    public String getCampaignUrl() {
        return getBaseURL() + "DetailApi/campaign";
    }

    /**
     * catId is appended as a path segment without encoding; for example, id 12 gives base +
     * DetailApi/getSubCategory/12.
     */
    public String getSubCategoryUrl(String catId) {
        return (getBaseURL() + "DetailApi/getSubCategory/" + catId);
    }

    public String getPollAnswerUrl(String questionId) {
        return (getBaseURL() + "UserApi/getPollAns/" + questionId);
    }

    public String getCategoryListUrl() {
        return getBaseURL() + "DetailApi/getBusinessByCategory";
    }

    public String getLikeCommentCountURL() {
        return getBaseURL() + "UserApi/getNoOfCommentAndLike";
    }

    public String getSupportPostUrl() {
        return getBaseURL() + "UserApi/addSupportInPost";
    }

    public String getFollowUserUrl() {
        return getBaseURL() + "UserApi/followUser";
    }

    public String getPostByUserUrl() {
        return getBaseURL() + "UserApi/getPostByUser";
    }

    public String getAdvDetailsUrl() {
        return getBaseURL() + "DetailApi/advClicked";
    }

    public String getSearchPostUrl() {
        return getBaseURL() + "DetailApi/search_getPostByType";
    }

    public String getWardNoURL() {
        return getBaseURL() + "UserApi/getWord";
    }

    public String getTreadingPostUrl() {
        return getBaseURL() + "DetailApi/getTrendingPost";
    }

    public String getMyProfileUrl() {
        return getBaseURL() + "UserApi/getProfile";
    }

    public String getUnFollowUserUrl() {
        return getBaseURL() + "UserApi/unfollowUser";
    }

    public String getBusinessVisits() {
        return getBaseURL() + "UserApi/getBusinessViews";
    }

    public String getPostByTypeForWordProblemUrl() {
        return getBaseURL() + "DetailApi/getPostByTypeWordProblem";
    }

    public String getSimillarProductUrl() {
        return getBaseURL() + "DetailApi/getSimilarBusiness";
    }

    /**
     * Centres a 1000x300 static map at zoom 15 on lat,lng and puts a red marker on the same point.
     * %7C is the encoded pipe that separates the marker style from its location.
     */
    public String getGoogleMapUrl(String lat, String lng) {
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=15&size=1000x300&markers=color:red%7C" + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY";
    }

    public String getCommentURL() {
        return getBaseURL() + "DetailApi/getCommentsByPostID";
    }

    public String getSupportListURL() {
        return getBaseURL() + "DetailApi/getSupportedUserByPostID";
    }

    public String getBookmarkPostUrl() {
        return getBaseURL() + "UserApi/addBookmarkInPost";
    }

    public String getMyBookmarkPostUrl() {
        return getBaseURL() + "UserApi/getBookmarksByUserID";
    }

    public String getUnSupportPostUrl() {
        return getBaseURL() + "UserApi/unSupportPost";
    }

    /**
     * Appends the given relative path to the same base the endpoints use, so path p becomes base +
     * p.
     */
    public String getPostImages(String url) {
        return getBaseURL() + url;
    }

    public String getFollowerUrl() {
        return getBaseURL() + "DetailApi/getFollowerUserList";
    }

    public String getFollowsUsersUrl() {
        return getBaseURL() + "DetailApi/getFollowUserList";
    }

    /**
     * Builds a YouTube thumbnail address for the video id and never consults the property.
     */
    public String getYoutubeImage(String videoId){
        return "http://img.youtube.com/vi/"+videoId+"/default.jpg";
    }

    public String getBusinessSerachUrl(){
        return getBaseURL()+"DetailApi/search_getBusiness";
    }

    public String getPostByIdUrl(){
        return getBaseURL()+"DetailApi/postDetailById";
    }

    public String getBusinessByIdUrl(){
        return getBaseURL()+"DetailApi/businessDetailById";
    }

    public String getPollUrl(){
        return getBaseURL()+"UserApi/pollQuestion";
    }
    public String getPollAnsUrl(){
        return getBaseURL()+"UserApi/setPollAns";
    }

    /** Siren's version document: the stand-in server serves it under the same path. */
    public String getSirenUrl(String url) {
        // When the property is set, url must contain app_version/. Everything before that segment
        // is replaced, so root R and …/app_version/v.json give R + app_version/v.json.
        return standIn() == null ? url : standIn() + url.substring(url.indexOf("app_version/"));
    }

    /**
     * packageName goes into the query string without encoding; only the root follows the property.
     */
    public String getVersionUrl(String packageName){
        return (standIn() == null ? "http://carreto.pt/" : standIn()) + "tools/android-store-version/?package="+packageName;
    }
}
