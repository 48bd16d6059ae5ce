/*
 * Loads the sub-categories for a post type and passes them to an IGetSubCategoryInteractor.
 * makeRequest posts to a URL built from the post type through the shared RequestHandler, with this
 * object receiving the network outcome. A successful JSON response is handed to CategoryParser,
 * whose completion or failure callback lands back here and is forwarded. Network errors and parse
 * failures both arrive at onSubCatDownloadedFail, so the caller sees them the same way.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CategoryParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetSubCategoryInteractor implements IRequestListener<JSONObject>, CategoryParser.IParser {
    private final IGetSubCategoryInteractor iGetSubCategoryInteractor;
    private final RequestHandler requestHandler;

    public interface IGetSubCategoryInteractor {
        void onSubCatDownloadedSuccess(ArrayList<CategoryModel> categoryModels);

        void onSubCatDownloadedFail(String errorMessage);

        void onTimeout();
    }

    public GetSubCategoryInteractor(IGetSubCategoryInteractor iGetSubCategoryInteractor) {
        this.iGetSubCategoryInteractor = iGetSubCategoryInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String postType) {
        // The post type travels inside the URL, so the POST is sent with no JSON body.
        String url = BaseUrls.getInstance().getSubCategoryUrl(postType);
        requestHandler.makeJsonRequest(Request.Method.POST, url, null, this, null, "GetSubCategoryInteractor");
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        new CategoryParser().parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        iGetSubCategoryInteractor.onSubCatDownloadedFail(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        // The timeout text is not passed on; the listener only learns that a timeout occurred.
        iGetSubCategoryInteractor.onTimeout();
    }

    @Override
    public void onParseCompleted(String successMessage, ArrayList<CategoryModel> categoryModel) {
        // The parser's success message is not forwarded; the listener receives only the list,
        // whose size is logged first.
        Log.v("TAG ", " subcat : onParseCompleted " + categoryModel.size());
        iGetSubCategoryInteractor.onSubCatDownloadedSuccess(categoryModel);
    }

    @Override
    public void onParseFailed(String errorMessage) {
        iGetSubCategoryInteractor.onSubCatDownloadedFail(errorMessage);
    }
}
