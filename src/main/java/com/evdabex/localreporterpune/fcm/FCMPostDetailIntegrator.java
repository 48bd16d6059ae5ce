/*
 * Fetches one post by id for a push notification and passes the result to an
 * IFCMPostDetailIntegrator. makeRequest sends {"post_id": id} as a POST to the post-by-id URL via
 * the shared RequestHandler, and this object listens for the answer. A successful body is handed
 * to a new PostDetailParser, and its callback is mapped to onPostDetailDownloaded or
 * onDownloadedFailure. HTTP errors and timeouts are forwarded as onDownloadedFailure with their
 * message.
 */
package com.evdabex.localreporterpune.fcm;

import com.android.volley.Request;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class FCMPostDetailIntegrator implements IRequestListener<JSONObject>, PostDetailParser.IPostDetailParser {

    private final RequestHandler requestHandler;
    private final IFCMPostDetailIntegrator ifcmPostDetailIntegrator;

    public interface IFCMPostDetailIntegrator {
        void onPostDetailDownloaded(PostModel postModel);
        void onBusinessDetailDownloaded(BusinessModel businessModel);
        void onDownloadedFailure(String downloadMessageFailure);
    }

    public FCMPostDetailIntegrator(IFCMPostDetailIntegrator ifcmPostDetailIntegrator) {
        this.ifcmPostDetailIntegrator = ifcmPostDetailIntegrator;
        this.requestHandler = RequestHandler.getInstance();
    }

    /**
     * Builds the request body; a failure here is reported through onDownloadedFailure rather than
     * thrown.
     */
    public void makeRequest(String post_id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("post_id", post_id);
        } catch (Exception e) {
            this.ifcmPostDetailIntegrator.onDownloadedFailure("In Sufficeirnt Params");
        }
        if (jsonObject == null) {
            this.ifcmPostDetailIntegrator.onDownloadedFailure("In Sufficeirnt Params");
        } else {
            String postByIdUrl = BaseUrls.getInstance().getPostByIdUrl();
            // The call returns before the server answers; the result comes back through the
            // IRequestListener methods below.
            this.requestHandler.makeJsonRequest(Request.Method.POST, postByIdUrl, jsonObject, this, null,
                    "FCMPostDetailIntegrator ");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // The parser is stateless and reports back to this object, so a new one per response is
        // enough.
        PostDetailParser postDetailParser = new PostDetailParser();
        postDetailParser.parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        // Errors and timeouts share one failure callback, so the caller tells them apart only by
        // the message.
        this.ifcmPostDetailIntegrator.onDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeOutMessage) {
        this.ifcmPostDetailIntegrator.onDownloadedFailure(timeOutMessage);
    }

    @Override
    public void onParseCompleted(PostModel postModel) {
        this.ifcmPostDetailIntegrator.onPostDetailDownloaded(postModel);
    }

    @Override
    public void onParseFailed(String failedMessage) {
        this.ifcmPostDetailIntegrator.onDownloadedFailure(failedMessage);
    }

}
