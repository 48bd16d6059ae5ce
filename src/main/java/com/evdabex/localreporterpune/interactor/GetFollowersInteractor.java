/*
 * Loads one page of users linked to a profile. makeRequest picks the follows-users URL or the
 * followers URL by isFollows and posts user_id and user_list_no to it. SupportParser parses a
 * successful reply with this object as its callback. Results arrive as the same CommentModel list
 * and string used for comments and pass straight to onCommentDownloadSuccessfully. Failure text is
 * tagged with the callback it came from before it reaches onCommentDownloadFailure. Timeouts keep
 * their text and go to onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.SupportParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetFollowersInteractor implements IRequestListener<JSONObject>,
        SupportParser.ISupportParser {

    private final IGetSupportInteractor iGetSupportInteractor;

    private final RequestHandler requestHandler;

    public GetFollowersInteractor(
            IGetSupportInteractor iGetSupportInteractor) {
        this.iGetSupportInteractor = iGetSupportInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String userId, String user_list_No, boolean isFollows) {
        String url ;
        // true loads the users this user follows; false loads this user's followers.
        if (isFollows){
             url = BaseUrls.getInstance().getFollowsUsersUrl();
        }else {
             url = BaseUrls.getInstance().getFollowerUrl();
        }


        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("user_list_no", user_list_No);
            params.put("user_id", userId);

        } catch (Exception e) {
            e.printStackTrace();
            iGetSupportInteractor.onCommentDownloadFailure(e
                    .getMessage());
        }

        if (null != params) {
            // Logs the full params object at verbose level before sending.
            Log.v("TAG ", " Params " + params);
            requestHandler.makeJsonRequest(Request.Method.POST, url, params,
                    this, null, "GetFollowersInteractor");
        } else {

            iGetSupportInteractor
                    .onCommentDownloadFailure("Insufficient Params");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject responseObject) {
        new SupportParser().parseData(this, responseObject);
    }

    @Override
    public void onRequestErrorCode(String message) {
        // The callback name is appended with no separator, so an error "404" reaches the caller as
        // "404onRequestErrorCode".
        iGetSupportInteractor.onCommentDownloadFailure(message + "onRequestErrorCode");
    }

    @Override
    public void onRequestTimeOut(String message) {
        iGetSupportInteractor.onTimeout(message);
    }

    @Override
    public void onParseCompleted(String message,
                                 ArrayList<CommentModel> commentModels, String comment) {
        iGetSupportInteractor.onCommentDownloadSuccessfully(
                commentModels, comment);
    }

    @Override
    public void onParseFailed(String message) {
        // Likewise, a parse message "No data" reaches the caller as "No dataonParseFailed".
        iGetSupportInteractor.onCommentDownloadFailure(message + "onParseFailed");
    }

    public interface IGetSupportInteractor {
        public void onCommentDownloadSuccessfully(
                ArrayList<CommentModel> commentModels, String comment);

        public void onCommentDownloadFailure(String message);

        public void onTimeout(String message);
    }
}
