/*
 * Downloads the category list. makeRequest posts to the category URL with no body, and
 * CategoryParser parses the reply with this object as its callback. The parsed message and
 * CategoryModel list go to onDownloadSuccessful. Request errors and parse failures both go to
 * onDownloadFail, and a timeout goes to onTimeout, all on the IGetCateroryInteractor given to the
 * constructor.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CategoryModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CategoryParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCateroryInteractor implements IRequestListener<JSONObject>,
		CategoryParser.IParser {

	private final IGetCateroryInteractor iGetCateroryInteractor;

	private final RequestHandler requestHandler;

	public GetCateroryInteractor(IGetCateroryInteractor iGetCateroryInteractor) {
		this.iGetCateroryInteractor = iGetCateroryInteractor;
		this.requestHandler = RequestHandler.getInstance();
	}

	public void makeRequest() {

		String url = BaseUrls.getInstance().getCategoryUrl();


		// The third argument is null because this request carries no parameters; the last argument
		// is a string naming the request.
		requestHandler.makeJsonRequest(Request.Method.POST, url, null, this, null,
				"GET Category");

	}

	@Override
	public void onRequestSuccess(JSONObject responseObject) {
		new CategoryParser().parseData(this, responseObject);
	}

	@Override
	public void onRequestErrorCode(String message) {
		iGetCateroryInteractor.onDownloadFail(message);
	}

	@Override
	public void onRequestTimeOut(String message) {
		// The timeout message is not passed on to the caller.
		iGetCateroryInteractor.onTimeout();
	}

	@Override
	public void onParseCompleted(String message,
			ArrayList<CategoryModel> categoryModels) {
		iGetCateroryInteractor.onDownloadSuccessful(message, categoryModels);
	}

	@Override
	public void onParseFailed(String message) {
		iGetCateroryInteractor.onDownloadFail(message);
	}

	public interface IGetCateroryInteractor {
		public void onDownloadSuccessful(String message,
				ArrayList<CategoryModel> categoryModels);

		public void onDownloadFail(String message);

		public void onTimeout();
	}

}
