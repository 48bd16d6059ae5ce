/*
 * Requests the list of supporters of a post and returns it to an IGetSupportInteractor.
 * makeRequest posts the post id and a list counter to the support-list URL via the shared
 * RequestHandler, with this object as listener for the network result. A successful response is
 * parsed by SupportParser, which reports back through onParseCompleted or onParseFailed. The
 * parsed CommentModel list and the counter string the parser returns then go on to the listener.
 * Unlike several other interactors here, the timeout callback carries its message through.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.SupportParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetSupportInteractor implements IRequestListener<JSONObject>, SupportParser.ISupportParser {

    private final IGetSupportInteractor iGetSupportInteractor;
    private final RequestHandler requestHandler;

    public interface IGetSupportInteractor {
        void onCommentDownloadSuccessfully(ArrayList<CommentModel> commentList, String countNo);

        void onCommentDownloadFailure(String message);

        void onTimeout(String timeoutError);
    }

    public void makeRequest(String strPostId,String countNo) {
        String strURL = BaseUrls.getInstance().getSupportListURL();
        JSONObject param = null;

        try {

            param = new JSONObject();
            param.put("post_id", strPostId);
            // countNo is sent under the key user_list_no; the counter the listener later receives
            // comes from the parser, not from this argument.
            param.put("user_list_no", countNo);

        } catch (Exception e) {
            e.printStackTrace();
            // The exception's own message is what the listener sees as the failure text.
            iGetSupportInteractor.onCommentDownloadFailure(e.getMessage());
        }

        // Only a built body leads to a network call; otherwise the caller is told the parameters
        // were insufficient.
        if (param != null)
            requestHandler.makeJsonRequest(Request.Method.POST, strURL, param, this, null, "GetSupportInteractor");

        else
            iGetSupportInteractor.onCommentDownloadFailure("Insufficient Params");
    }

    public GetSupportInteractor(IGetSupportInteractor iGetSupportInteractor) {
        this.iGetSupportInteractor = iGetSupportInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        new SupportParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iGetSupportInteractor.onCommentDownloadFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        iGetSupportInteractor.onTimeout(timeoutError);
    }

    @Override
    public void onParseCompleted(String successMessage, ArrayList<CommentModel> commentModels, String countNo) {
        // The counter from the parser is handed on unchanged next to the list.
        iGetSupportInteractor.onCommentDownloadSuccessfully(commentModels, countNo);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        iGetSupportInteractor.onCommentDownloadFailure(errorMessage);
    }
}
