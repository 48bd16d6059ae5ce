/*
 * Fetches one page of a category listing. makeRequest posts the category id and two paging
 * counters to the category-list URL, and this object receives the reply. A successful reply goes
 * to CategoryListParser, again with this object as its callback. The parsed list and its business
 * and advertisement counters then pass unchanged to the ICategoryListInteractor given to the
 * constructor. Request errors and parse failures both end in onDownloadedFailed, and a timeout
 * ends in onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CategoryListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryListInteractor implements IRequestListener<JSONObject>,
		CategoryListParser.ICategoryListParser {

	private final ICategoryListInteractor iCategoryListInteractor;

	private final RequestHandler requestHandler = RequestHandler.getInstance();


	public CategoryListInteractor(ICategoryListInteractor iCategoryListInteractor) {
		this.iCategoryListInteractor = iCategoryListInteractor;
	}

	/**
	 * bussinessNo and advNo are sent as business_no and advertisement_no. The counters for the
	 * next page come back from the parser through onParseCompleted, not from these arguments.
	 */
	public void makeRequest (String categoryId, int bussinessNo, int advNo){
		String url = BaseUrls.getInstance().getCategoryListUrl();

		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("category_id", categoryId);
			params.put("business_no", bussinessNo);
			params.put("advertisement_no", advNo);
		} catch (Exception e) {
			e.printStackTrace();
			iCategoryListInteractor.onDownloadedFailed(e.getMessage());
		}

		// If params was never built, the caller gets "Insufficient Params" and no request is sent.
		if (null != params) {
			requestHandler.makeJsonRequest(Request.Method.POST, url, params,
					this, null, "CategoryListInteractor");
		} else {
			iCategoryListInteractor.onDownloadedFailed("Insufficient Params");
		}
	}

	@Override
	public void onRequestSuccess(JSONObject responseObject) {
		new CategoryListParser().parserData(this, responseObject);
	}

	@Override
	public void onRequestErrorCode(String errorCode) {
		iCategoryListInteractor.onDownloadedFailed(errorCode);
	}

	@Override
	public void onRequestTimeOut(String timeOutError) {
		// The timeout text is dropped, so the caller only learns that a timeout happened.
		iCategoryListInteractor.onTimeout();
	}

	@Override
	public void onParseCompleted(ArrayList<Object> objectsArrayList, int businessNo, int adverNo) {
		iCategoryListInteractor.onDownloadedSuccessfully(objectsArrayList, businessNo, adverNo);
	}

	@Override
	public void onParseFail(String msg) {
		iCategoryListInteractor.onDownloadedFailed(msg);
	}

	public interface ICategoryListInteractor {

		public void onTimeout();

		public void onDownloadedSuccessfully(
				ArrayList<Object> objectsArrayList, int businessNo, int adverNo);

		public void onDownloadedFailed(String message);
	}

}
