/*
 * Fetches businesses related to a given category and business through a JSON POST and reports a
 * message plus a BusinessModel list to the ISimillarProductInteractor given at construction.
 * makeRequest gives the body to the shared RequestHandler with this object as listener. A
 * successful response goes through a new SimillarProductParser, whose completed or failed callback
 * is relayed. Request errors and parse errors share onPostDownloadedFailure, and timeouts go to
 * onTimeout without the handler's text.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.SimillarProductParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SimillarProductInteractor implements IRequestListener<JSONObject>, SimillarProductParser.ISimillarProductParser {


    private final RequestHandler requestHandler;

    private final ISimillarProductInteractor iSimillarProductInteractor;


    public SimillarProductInteractor(ISimillarProductInteractor iSimillarProductInteractor) {
        this.iSimillarProductInteractor = iSimillarProductInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }


    /**
     * Both ids are sent as strings under category_id and business_id. org.json drops a null id
     * from the body rather than sending it as null.
     */
    public void makeRequest(String catId, String busineesId) {


        JSONObject params = null;
        try {
            params = new JSONObject();

            params.put("category_id", catId);
            params.put("business_id", busineesId);



        } catch (Exception e) {
            this.iSimillarProductInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        }

        if (params == null) {
            this.iSimillarProductInteractor.onPostDownloadedFailure("In Sufficeirnt Params");
        } else {
            String url = BaseUrls.getInstance().getSimillarProductUrl();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "SimillarProductInteractor");
        }

    }


    @Override
    public void onRequestSuccess(JSONObject response) {
        // The parser reports back through onParseCompleted or onParseFailed on this object, which
        // keeps list building out of the interactor.
        new SimillarProductParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iSimillarProductInteractor.onPostDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        this.iSimillarProductInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String message, ArrayList<BusinessModel> businessModals) {
        // The list is handed on without copying, so the caller holds the same ArrayList the parser
        // produced.
        this.iSimillarProductInteractor.onPostDownloadedSuccessfully(message, businessModals);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        this.iSimillarProductInteractor.onPostDownloadedFailure(errorMessage);
    }


    public interface ISimillarProductInteractor {

        void onPostDownloadedSuccessfully(String message, ArrayList<BusinessModel> businessModals);

        void onPostDownloadedFailure(String errorMessage);

        void onTimeout();

    }


}
