/*
 * Searches businesses by keyword through a JSON POST and delivers the parsed objects, with the
 * business and advertisement numbers the parser reports, to the ISearchBusinessInteractor given at
 * construction. The shared RequestHandler calls back this object. A successful response goes to a
 * new CategoryListParser with this object as its callback, and the parser's completed or failed
 * result is forwarded. Network errors and timeouts go straight to the failure and timeout
 * callbacks.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CategoryListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchBusinessInteractor implements IRequestListener<JSONObject>, CategoryListParser.ICategoryListParser {

    private final ISearchBusinessInteractor iSearchBusinessInteractor;
    private final RequestHandler requestHandler;

    public SearchBusinessInteractor(ISearchBusinessInteractor iSearchBusinessInteractor) {
        this.iSearchBusinessInteractor = iSearchBusinessInteractor;
        this.requestHandler = RequestHandler.getInstance();
    }

    /**
     * The numbers reported back in onDownloadedSuccessfully come from the parser's callback, not
     * from these arguments.
     */
    public void makeRequest(String keyword, int bussinessNo, int advNo) {
        String url = BaseUrls.getInstance().getBusinessSerachUrl();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("keyword", keyword);
            params.put("business_no", bussinessNo);
            params.put("advertisement_no", advNo);
        } catch (Exception e) {
            e.printStackTrace();
            // The caller gets the exception's own message here, which can be null, rather than
            // fixed text.
            this.iSearchBusinessInteractor.onDownloadedFailed(e.getMessage());
        }

        if (params != null) {
            requestHandler.makeJsonRequest(Request.Method.POST, url, params, this, null, "SearchBusinessInteractor");
        } else {
            this.iSearchBusinessInteractor.onDownloadedFailed("Insufficient Params");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // A new parser is made for each response and given this object, so its result arrives in
        // onParseCompleted or onParseFail.
        new CategoryListParser().parserData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.iSearchBusinessInteractor.onDownloadedFailed(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is dropped because the caller's onTimeout takes no argument.
        this.iSearchBusinessInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(ArrayList<Object> objectsArrayList, int businessNo, int advertisementNo) {
        this.iSearchBusinessInteractor.onDownloadedSuccessfully(objectsArrayList, businessNo, advertisementNo);
    }

    @Override
    public void onParseFail(String errorMessage) {
        this.iSearchBusinessInteractor.onDownloadedFailed(errorMessage);
    }

    public interface ISearchBusinessInteractor {

        void onDownloadedSuccessfully(ArrayList<Object> objectsArrayList,
                                      int businessNo, int advertisementNo);

        void onDownloadedFailed(String message);

        void onTimeout();
    }

}
