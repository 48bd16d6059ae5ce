/*
 * Loads a page of posts from the treading post URL through a JSON POST. It gives the parsed list,
 * a success message and the post and advertisement numbers the parser reports to the
 * ITreadingInteractor given at construction. The shared RequestHandler calls back this object. A
 * successful response goes through a new PublicFeedsParser, the same one SearchListInteractor
 * uses, and its result is forwarded unchanged. Errors from the request or the parser both reach
 * onPostDownloadedFailure.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.PublicFeedsParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class TreadingInteractor implements IRequestListener<JSONObject>, PublicFeedsParser.IPublicFeedsParser {

    private final RequestHandler requestHandler;

    private final ITreadingInteractor iTreadingInteractor;
     public TreadingInteractor(ITreadingInteractor iTreadingInteractor) {
        this.iTreadingInteractor = iTreadingInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }


    /**
     * Only post_no and advertisement_no go in the body; unlike the search request, no keyword is
     * sent.
     */
    public void makeRequest(int postType,int postNo,int advsNo) {


        JSONObject params = null;
        try {
            params = new JSONObject();

            params.put("post_no", postNo);
            params.put("advertisement_no", advsNo);



        } catch (Exception e) {
            this.iTreadingInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        }

        if (params == null) {
            this.iTreadingInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        } else {
            String url = BaseUrls.getInstance().getTreadingPostUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "Treading ");
        }

    }


    @Override
    public void onRequestSuccess(JSONObject response) {
         // This object is the parser's callback, so the parsed feed arrives in onParseCompleted or
         // onParseFailed below.
         new PublicFeedsParser().parseData(this,response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iTreadingInteractor.onPostDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iTreadingInteractor.onTimeout();
    }


    @Override
    public void onParseCompleted(String successMessage, ArrayList<Object> postList, String postNo, String advNo) {
         // The message, list and both numbers reach the caller exactly as the parser gave them.
         this.iTreadingInteractor.onPostDownloadedSuccessfully(successMessage,postList, postNo, advNo);
    }

    @Override
    public void onParseFailed(String errorMessage) {
         this.iTreadingInteractor.onPostDownloadedFailure(errorMessage);
    }


    public interface ITreadingInteractor {

          void onPostDownloadedSuccessfully(String successmessage, ArrayList<Object> postLists, String postNo, String advitNo);

        void onPostDownloadedFailure(String errorMessage);

        void onTimeout();

    }


}
