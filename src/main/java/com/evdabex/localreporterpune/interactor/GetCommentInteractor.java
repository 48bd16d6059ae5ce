/*
 * Loads a post's comments one page at a time. makeRequest posts post_id and comment_no to the
 * comment URL, and CommentParser parses a successful reply with this object as its callback. The
 * parser's comment list and comment string reach onCommentDownloadSuccessfully. Request errors and
 * parse failures go to onCommentDownloadFailure. The timeout text is forwarded to onTimeout rather
 * than dropped.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.CommentModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.CommentParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCommentInteractor implements
		IRequestListener<JSONObject>, CommentParser.ICommentParser {

	private final IGetCommentInteractor iGetCommentInteractor;

	private final RequestHandler requestHandler;

	public GetCommentInteractor (
			IGetCommentInteractor iGetCommentInteractor) {
		this.iGetCommentInteractor = iGetCommentInteractor;
		requestHandler = RequestHandler.getInstance();
	}

	/**
	 * commentNo is sent unchanged as a string under comment_no.
	 */
	public void makeRequest(String postId, String commentNo) {
		String url = BaseUrls.getInstance().getCommentURL();

		JSONObject params = null;

		try {
			params = new JSONObject();
			params.put("post_id", postId);
			params.put("comment_no", commentNo);

		} catch (Exception e) {
			e.printStackTrace();
			iGetCommentInteractor.onCommentDownloadFailure(e
					.getMessage());
		}

		// A params object that was never built gives "Insufficient Params", and no request is
		// made.
		if (null != params) {
			requestHandler.makeJsonRequest(Request.Method.POST, url, params,
					this, null, "GetCommentInteractor");
		} else {

			iGetCommentInteractor
					.onCommentDownloadFailure("Insufficient Params");
		}
	}

	@Override
	public void onRequestSuccess(JSONObject responseObject) {
		new CommentParser().parseData(this, responseObject);
	}

	@Override
	public void onRequestErrorCode(String error) {
		iGetCommentInteractor.onCommentDownloadFailure(error);
	}

	@Override
	public void onRequestTimeOut(String errorCode) {
		iGetCommentInteractor.onTimeout(errorCode);
	}

	@Override
	public void onParseCompleted(String message,
			ArrayList<CommentModel> commentModels, String comment) {
		iGetCommentInteractor.onCommentDownloadSuccessfully(
				commentModels, comment);
	}

	@Override
	public void onParseFailed(String message) {
		iGetCommentInteractor.onCommentDownloadFailure(message);
	}

	public interface IGetCommentInteractor {
		public void onCommentDownloadSuccessfully(
				ArrayList<CommentModel> commentModels, String comment);

		public void onCommentDownloadFailure(String message);

		public void onTimeout(String message);
	}
}
