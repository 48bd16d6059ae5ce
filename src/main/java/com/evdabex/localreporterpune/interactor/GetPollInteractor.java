/*
 * Fetches the answers for one poll question. makeRequest issues a GET, with no body, to a URL
 * built from the question id. GetPollParser parses a successful reply with this object as its
 * callback. The parsed GetPollAnsModel and message go to onSuccessDownload. Request errors and
 * parse failures go to onFail, and a timeout goes to onTimeout. The URL, the replies and the error
 * text are written to the verbose log.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.GetPollAnsModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.GetPollParser;

import org.json.JSONObject;

public class GetPollInteractor implements IRequestListener<JSONObject>,
		GetPollParser.IGetPollParser {

	private final IGetPollInteractor iGetPollInteractor;
	private final RequestHandler requestHandler;

	public GetPollInteractor(IGetPollInteractor iGetPollInteractor) {
		this.iGetPollInteractor = iGetPollInteractor;
		this.requestHandler = RequestHandler.getInstance();
	}

	public void makeRequest(String pollQuesId) {

		String url = BaseUrls.getInstance().getPollAnswerUrl(pollQuesId);

		Log.v("URL==", url);

		// The request uses GET with a null body, so the question id travels only in the URL.
		requestHandler.makeJsonRequest(Request.Method.GET, url, null, this, null, "GetPollInteractor");

	}


	@Override
	public void onRequestSuccess(JSONObject responceObject) {

		new GetPollParser().pasrseData(this, responceObject);
		// The reply is logged after parsing, so the parser's callback to the caller runs before
		// this log line.
		Log.v("Response-==", ""+responceObject);
	}

	@Override
	public void onRequestErrorCode(String message) {
		iGetPollInteractor.onFail(message);
		Log.v("On Fail Response-==", ""+message);

	}

	@Override
	public void onRequestTimeOut(String message) {
		iGetPollInteractor.onTimeout();

	}

	@Override
	public void onParseCompleted(String message,GetPollAnsModel getPollAnsModels) {

		iGetPollInteractor.onSuccessDownload(message, getPollAnsModels);
	}

	@Override
	public void onParseFailed(String message) {
		iGetPollInteractor.onFail(message);

	}

	public interface IGetPollInteractor{

		public void onTimeout();

		public void onFail(String message);

		public void onSuccessDownload(String message, GetPollAnsModel getPollAnsModels);

	}

}
