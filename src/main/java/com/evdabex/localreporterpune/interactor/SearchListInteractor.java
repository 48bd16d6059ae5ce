/*
 * Runs a keyword search for posts as a JSON POST and hands the parsed list, a success message and
 * the post and advertisement numbers the parser reports to the ISearchListInteractor given at
 * construction. Responses pass from the shared RequestHandler into onRequestSuccess, then through
 * a new PublicFeedsParser that calls back onParseCompleted or onParseFailed. Request errors and
 * parse errors both end in onSearchFailure, and timeouts end in onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.PublicFeedsParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchListInteractor implements IRequestListener<JSONObject>, PublicFeedsParser.IPublicFeedsParser {

 private final RequestHandler requestHandler;

    private final ISearchListInteractor iSearchListInteractor;


     public SearchListInteractor(ISearchListInteractor iSearchListInteractor) {
        this.iSearchListInteractor = iSearchListInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }


    /**
     * The success callback receives the post and advertisement numbers as Strings from the parser,
     * while this method takes ints. A caller passing them back here must convert them first.
     */
    public void makeRequest(String searchQuery,int postNo,int advsNo) {


        JSONObject params = null;
        try {
            params = new JSONObject();

            params.put("keyword", searchQuery);
            params.put("post_no", postNo);
            params.put("advertisement_no", advsNo);



        } catch (Exception e) {
            this.iSearchListInteractor.onSearchFailure("In Sufficeirnt Params");
        }

        if (params == null) {
            this.iSearchListInteractor.onSearchFailure("In Sufficeirnt Params");
        } else {
            String url = BaseUrls.getInstance().getSearchPostUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "SearchListInteractor");
        }

    }


    @Override
    public void onRequestSuccess(JSONObject response) {
         // This uses the same parser as TreadingInteractor, so search results and feed results
         // have the same shape.
         new PublicFeedsParser().parseData(this,response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iSearchListInteractor.onSearchFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iSearchListInteractor.onTimeout();
    }


    @Override
    public void onParseCompleted(String successMessage, ArrayList<Object> postList, String postNo, String advNo) {
         // The parser's values are forwarded unchanged and in the same order.
         this.iSearchListInteractor.onSearchSuccess(successMessage,postList, postNo, advNo);
    }

    @Override
    public void onParseFailed(String errorMessage) {
         this.iSearchListInteractor.onSearchFailure(errorMessage);
    }


    public interface ISearchListInteractor {

          void onSearchSuccess(String successmessage, ArrayList<Object> postLists, String postNo, String advitNo);

        void onSearchFailure(String errorMessage);

        void onTimeout();

    }


}
