/*
 * Downloads a page of the user's bookmarked posts for an IMyBookmarkInteractor. makeRequest posts
 * the login token and a bookmark counter to the bookmark URL through the shared RequestHandler,
 * and this object receives the outcome. Successful JSON goes to MyBookmarkParser, which calls back
 * onParseCompleted with a message, a list of untyped items and a third string, or calls
 * onParseFailed. Failures from parameters, the server and parsing all use onPostDownloadedFailure;
 * only the timeout has its own callback.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.MyBookmarkParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyBookmarkInteractor implements IRequestListener<JSONObject>, MyBookmarkParser.IPublicFeedsParser {

    private final IMyBookmarkInteractor iMyBookmarkInteractor;
    private final RequestHandler requestHandler;

    public interface IMyBookmarkInteractor {
        void onPostDownloadedSuccessfully(String message, ArrayList<Object> postModels, String postNo);

        void onPostDownloadedFailure(String errorMessage);

        void onTimeout();
    }

    public MyBookmarkInteractor(IMyBookmarkInteractor iMyBookmarkInteractor) {
        this.iMyBookmarkInteractor = iMyBookmarkInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String login_token, int post_no) {

        JSONObject param = null;

        try {
            param = new JSONObject();
            param.put("login_token", login_token);
            // The post_no argument is sent under the key bookmark_no.
            param.put("bookmark_no", post_no);

        } catch (Exception e) {
            iMyBookmarkInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        }

        if (param == null)
            iMyBookmarkInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        else {
            String url = BaseUrls.getInstance().getMyBookmarkPostUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, param, this, null, "getMyBookmarkPostUrl ");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        new MyBookmarkParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iMyBookmarkInteractor.onPostDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is not forwarded.
        iMyBookmarkInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String message, ArrayList<Object> moreList, String hasMore) {
        // The parser's third value, named hasMore here and postNo on the listener, is handed on
        // unchanged.
        iMyBookmarkInteractor.onPostDownloadedSuccessfully(message, moreList, hasMore);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        iMyBookmarkInteractor.onPostDownloadedFailure(errorMessage);
    }
}
