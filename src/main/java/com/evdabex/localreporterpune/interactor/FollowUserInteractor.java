/*
 * Follows or unfollows a user. makeRequest posts the login token and user id to one of two URLs,
 * picked by is_Follow. The reply is read here directly, without a parser. A "success" value of "1"
 * counts as success. Any other value, a null reply or a request error goes to onFollowFail, and a
 * timeout goes to onTimeout.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class FollowUserInteractor implements IRequestListener<JSONObject> {

	private final IFollowUserInteractor iFollowUserInteractor ;
	private final RequestHandler requestHandler ;

	public FollowUserInteractor(IFollowUserInteractor iFollowUserInteractor) {
		this.iFollowUserInteractor = iFollowUserInteractor ;
		this.requestHandler = RequestHandler.getInstance() ;
	}

	public void makeRequest (String loginToken, String userId, Boolean is_Follow){

		JSONObject params = null ;

		try{
			params = new JSONObject() ;
			params.put("login_token", loginToken) ;
			params.put("user_id", userId) ;
		}catch (Exception e){
			iFollowUserInteractor.onFollowFail("In Sufficient Params");
		}
		if(params == null){
			iFollowUserInteractor.onFollowFail("Insufficient Params ");
		}else {

			String url ;
			// true picks the follow URL and false the unfollow URL; both receive the same two
			// params.
			if (is_Follow){
				url = BaseUrls.getInstance().getFollowUserUrl();
			}else {
				url = BaseUrls.getInstance().getUnFollowUserUrl() ;
			}

			requestHandler.makeJsonRequest(Request.Method.POST, url, params,
					this, null, "Follow User");
		}
	}

	@Override
	public void onRequestSuccess(JSONObject responseObject) {

		if (responseObject != null){
			// optString returns "" for a missing key, so a reply without "success" takes the
			// failure branch; the comparison ignores case. For
			// {"success":"1","message":"Followed"} the caller gets onFollowSuccess("Followed").
			if (responseObject.optString("success").equalsIgnoreCase("1")){
				// A missing "message" yields an empty string here, not null.
				iFollowUserInteractor.onFollowSuccess("" + responseObject.optString("message"));
			}else {
				iFollowUserInteractor.onFollowFail(""+responseObject.optString("message"));
			}

		}else {
			iFollowUserInteractor.onFollowFail("Response is Null");
		}

	}

	@Override
	public void onRequestErrorCode(String error) {
		iFollowUserInteractor.onFollowFail(error);
	}

	@Override
	public void onRequestTimeOut(String error) {
		iFollowUserInteractor.onTimeout();
	}

	public interface IFollowUserInteractor{

		public void onFollowSuccess(String message) ;

		public void onFollowFail(String message) ;

		public void onTimeout() ;
	}

}
