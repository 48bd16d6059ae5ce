/*
 * Fetches a post's counters for the current user. makeRequest posts post_id and login_token to the
 * like/comment count URL, and onRequestSuccess reads the reply directly. From the nested
 * "response" object it takes the comment and support counts as strings, plus the is_supported and
 * is_bookmark flags, and passes them to onSuccess. A null reply, a missing "response", a "success"
 * other than "1" and request errors all go to onFail. A timeout goes to onTimeout without its
 * text.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class GetCommentLikeCountInteractor implements IRequestListener<JSONObject> {


    private final IGetCommentLikeCountInteractor iGetCommentLikeCountInteractor;

    private final RequestHandler requestHandler;

    public GetCommentLikeCountInteractor(
            IGetCommentLikeCountInteractor iGetCommentLikeCountInteractor) {
        this.iGetCommentLikeCountInteractor = iGetCommentLikeCountInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String postId, String loginToken) {
        String url = BaseUrls.getInstance().getLikeCommentCountURL();

        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("post_id", postId);
            params.put("login_token",loginToken);
        } catch (Exception e) {
            e.printStackTrace();
            iGetCommentLikeCountInteractor.onFail(e.getMessage());
        }

        if (null != params) {
            requestHandler.makeJsonRequest(Request.Method.POST, url, params,
                    this, null, "GetCommentLikeCountInteractor");
        } else {

            iGetCommentLikeCountInteractor
                    .onFail("Insufficient Params");
        }
    }


    @Override
    public void onRequestSuccess(JSONObject jsonObject) {
        if(jsonObject != null){

            // A missing "success" defaults to "0", which takes the failure branch. That branch
            // reports the reply's "message", or " Fail " when the message is missing too.
            if(jsonObject.optString("success","0").equalsIgnoreCase("1")){

               JSONObject responseJson = jsonObject.optJSONObject("response") ;
                if(responseJson != null){
                    // Missing or non-numeric counts become "0", and missing flags become false.
                    // For {"success":"1","response":{"comment":3,"support":5,"is_supported":true}}
                    // the call is onSuccess("5","3",false,true).
                    String comment = "" +responseJson.optInt("comment",0) ;
                    String like = ""+responseJson.optInt("support",0) ;
                    boolean is_like =  responseJson.optBoolean("is_supported",false);
                    boolean bookmark = responseJson.optBoolean("is_bookmark",false) ;

                    // The argument order matches the interface: like count, comment count,
                    // bookmark flag, support flag.
                    iGetCommentLikeCountInteractor.onSuccess(like,comment,bookmark,is_like);

                }else {
                    iGetCommentLikeCountInteractor.onFail("Response is null");

                }

            }else {
                iGetCommentLikeCountInteractor.onFail( jsonObject.optString("message",
                        " Fail "));
            }

        }else {
            iGetCommentLikeCountInteractor.onFail("Response is null");
        }
    }

    @Override
    public void onRequestErrorCode(String error) {
        iGetCommentLikeCountInteractor.onFail(error);
    }

    @Override
    public void onRequestTimeOut(String errorCode) {
        iGetCommentLikeCountInteractor.onTimeout();
    }

    public interface IGetCommentLikeCountInteractor {
        public void onSuccess(String commentLike, String commentCount,boolean is_bookmark, boolean is_support);

        public void onFail(String message);

        public void onTimeout();
    }
}
