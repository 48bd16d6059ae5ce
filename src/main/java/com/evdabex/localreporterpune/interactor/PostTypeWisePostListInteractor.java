/*
 * Loads a page of posts of one type, with an is_wordproblem flag, and passes them to an
 * IPostTypeWisePostListInteractor. makeRequest posts four integers to the word-problem post URL
 * through the shared RequestHandler, and this object receives the network outcome. Successful JSON
 * goes to PublicFeedsParser, the same parser PublicFeedsInteractor uses. Its callbacks return here
 * and are forwarded with their message, item list, paging value and isAdvanceSection string.
 * Parameter, server and parse failures all end in onPostDownloadedFailure, and timeouts have their
 * own callback.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.PublicFeedsParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostTypeWisePostListInteractor implements IRequestListener<JSONObject>, PublicFeedsParser.IPublicFeedsParser {

    private final IPostTypeWisePostListInteractor iPostTypeWisePostListInteractor;
    private final RequestHandler requestHandler;

    public interface IPostTypeWisePostListInteractor {

        void onPostDownloadedSuccessfully(String message, ArrayList<Object> postModels, String postNo, String isAdvanceSection);

        void onPostDownloadedFailure(String errorMessage);

        void onTimeout();
    }

    public PostTypeWisePostListInteractor(IPostTypeWisePostListInteractor iPostTypeWisePostListInteractor) {
        this.iPostTypeWisePostListInteractor = iPostTypeWisePostListInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    /**
     * The four ints go into the body under post_type, post_no, is_wordproblem and
     * advertisement_no; the flag's key is spelled all in lower case.
     */
    public void makeRequest(int post_type, int is_wordProblem, int post_no, int advertisement_no) {
        // url is assigned only on the branch that actually sends the request.
        String url;
        JSONObject param = null;

        try {
            param = new JSONObject();
            param.put("post_type", post_type);
            param.put("post_no", post_no);
            param.put("is_wordproblem", is_wordProblem);
            param.put("advertisement_no", advertisement_no);

        } catch (Exception e) {
            iPostTypeWisePostListInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        }

        if (param == null) {
            iPostTypeWisePostListInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        } else {
            url = BaseUrls.getInstance().getPostByTypeForWordProblemUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, param, this, null, "PostTypeWisePostListInteractor");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        new PublicFeedsParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iPostTypeWisePostListInteractor.onPostDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is not forwarded.
        iPostTypeWisePostListInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String message, ArrayList<Object> moreList, String hasMore, String isAdvanceSection) {
        // All four parser values reach the listener unchanged; the one named hasMore here arrives
        // as the listener's postNo.
        iPostTypeWisePostListInteractor.onPostDownloadedSuccessfully(message, moreList, hasMore, isAdvanceSection);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        iPostTypeWisePostListInteractor.onPostDownloadedFailure(errorMessage);
    }
}
