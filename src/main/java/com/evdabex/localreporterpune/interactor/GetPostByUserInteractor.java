/*
 * Loads one page of posts written by a single user. makeRequest posts user_id and post_no to the
 * posts-by-user URL, and UserPostParser parses a successful reply with this object as its
 * callback. The parsed post list and the parser's post counter go to onGetPostListSuccess. Request
 * errors and parse failures go to onGetPostListFail, and a timeout goes to onTimeout without its
 * text.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;
import com.evdabex.localreporterpune.parser.UserPostParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetPostByUserInteractor implements IRequestListener<JSONObject>,
		UserPostParser.IUserPostParser {

	private final IGetPostByUserInteractor iGetPostByUserInteractor ;
	private final RequestHandler requestHandler ;

	public GetPostByUserInteractor (IGetPostByUserInteractor iGetPostByUserInteractor){
		this.iGetPostByUserInteractor = iGetPostByUserInteractor ;
		requestHandler = RequestHandler.getInstance() ;
	}

	/**
	 * postNo is sent as a number. The next value comes back from the parser as a string and is
	 * converted in onParseCompleted.
	 */
	public void makeRequest(String userId , int postNo){

		JSONObject params = null ;
		try{
			params = new JSONObject() ;
			params.put("user_id",userId);

			params.put("post_no",postNo) ;
		}catch (Exception e){
			iGetPostByUserInteractor.onGetPostListFail("In Sufficient Params");
		}

		if(params == null){
			iGetPostByUserInteractor.onGetPostListFail("Insufficient Params ");
		}else {
			String url = BaseUrls.getInstance().getPostByUserUrl() ;

			requestHandler.makeJsonRequest(Request.Method.POST, url, params,
					this, null, "GetPostByUserInteractor");
		}
	}



	@Override
	public void onRequestSuccess(JSONObject responseObject) {

		new UserPostParser().parseData(this,responseObject);
	}

	@Override
	public void onRequestErrorCode(String error) {
		iGetPostByUserInteractor.onGetPostListFail(error);
	}

	@Override
	public void onRequestTimeOut(String error) {
		iGetPostByUserInteractor.onTimeout();
	}

	@Override
	public void onParseCompleted(String message, ArrayList<PostModel> postList,
			String postNo) {
		// parseInt turns "20" into 20. It throws NumberFormatException for text that is not a
		// decimal integer, such as an empty string. The parser's message is dropped.
		iGetPostByUserInteractor.onGetPostListSuccess(postList,Integer.parseInt(postNo));
		
	}

	@Override
	public void onParseFailed(String message) {
		iGetPostByUserInteractor.onGetPostListFail(message);
		
	}

	public interface IGetPostByUserInteractor{

		public void onGetPostListSuccess(ArrayList<PostModel> postList, int postNo) ;
		public void onGetPostListFail(String errorString) ;
		public void onTimeout() ;
	}
}
