/*
 * Loads a page of posts of a given type for the public feed and passes them to an
 * IPublicFeedsInteractor. makeRequest posts the post type and two counters to the post-by-type URL
 * through the shared RequestHandler, logging the URL first. This object receives the network
 * outcome. Successful JSON is parsed by PublicFeedsParser, whose completion callback delivers a
 * message, a list of untyped items, a paging value and an isAdvanceSection string, all forwarded
 * unchanged.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.PublicFeedsParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class PublicFeedsInteractor implements IRequestListener<JSONObject>, PublicFeedsParser.IPublicFeedsParser {

    private final IPublicFeedsInteractor iPublicFeedsInteractor;
    private final RequestHandler requestHandler;

    public interface IPublicFeedsInteractor {

        void onPostDownloadedSuccessfully(String message, ArrayList<Object> postModels, String postNo, String isAdvanceSection);

        void onPostDownloadedFailure(String errorMessage);

        void onTimeout();
    }

    public PublicFeedsInteractor(IPublicFeedsInteractor iPublicFeedsInteractor) {
        this.iPublicFeedsInteractor = iPublicFeedsInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    /**
     * Builds the same body as PostTypeWisePostListInteractor without the is_wordproblem field, and
     * sends it to a different URL.
     */
    public void makeRequest(int post_type, int post_no, int advertisement_no) {
        String url;
        JSONObject param = null;

        try {
            param = new JSONObject();
            param.put("post_type", post_type);
            param.put("post_no", post_no);
            param.put("advertisement_no", advertisement_no);

        } catch (Exception e) {
            iPublicFeedsInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        }

        if (param == null) {
            iPublicFeedsInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        } else {
            url = BaseUrls.getInstance().getPostByTypeUrl();
            // Debug log of the resolved URL, written only when the request is actually sent.
            Log.d("CLAPCLAP","iPublicFeedsInteractor url = "+url);
            requestHandler.makeJsonRequest(Request.Method.POST, url, param, this, null, "PublicFeedsInteractor");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // The parser reports back through onParseCompleted or onParseFailed on this object.
        new PublicFeedsParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iPublicFeedsInteractor.onPostDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        iPublicFeedsInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String message, ArrayList<Object> moreList, String hasMore, String isAdvanceSection) {
        iPublicFeedsInteractor.onPostDownloadedSuccessfully(message, moreList, hasMore, isAdvanceSection);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        // Parse failures share the listener's failure callback with parameter and network errors.
        iPublicFeedsInteractor.onPostDownloadedFailure(errorMessage);
    }
}
