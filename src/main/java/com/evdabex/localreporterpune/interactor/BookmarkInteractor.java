/*
 * Bookmarks a post for the logged-in user by POSTing post_id and login_token, then reports through
 * IBookmarkInteractor. makeRequest sends the body through the shared RequestHandler with this
 * object as listener. Server replies become success or failure based on the "success" field, and
 * errors and timeouts are forwarded directly.
 */
package com.evdabex.localreporterpune.interactor;

import android.util.Log;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class BookmarkInteractor implements IRequestListener<JSONObject>
{
    private final IBookmarkInteractor iBookmarkInteractor;
    private final RequestHandler requestHandler;

    public BookmarkInteractor(IBookmarkInteractor iBookmarkInteractor)
    {
        this.iBookmarkInteractor = iBookmarkInteractor;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String postId, String loginToken)
    {
        // The URL is resolved before the params are built, so it is read even when building the
        // body fails.
        String url = BaseUrls.getInstance().getBookmarkPostUrl();
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("post_id",postId);
            params.put("login_token",loginToken);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The exception's own message is forwarded, and it may be null.
            iBookmarkInteractor.onBookmarkedFail(e.getMessage());
        }


        if(params!=null)
        {
            requestHandler.makeJsonRequest(Request.Method.POST,url,params,this,null,"BookmarkInteractor");
        }
        else
        {
            iBookmarkInteractor.onBookmarkedFail("Insufficient Params");
        }
    }

    public interface IBookmarkInteractor
    {
        void onBookmarkedSuccess(String message);
        void onBookmarkedFail(String errorMessage);
        void onTimeout(String timeoutError);
    }

    @Override
    public void onRequestSuccess(JSONObject response)
    {
        Log.v("TAG ","response : "+response);
        if(response!=null)
        {
           // optString without a default returns an empty string for a missing field, so a reply
           // without "success" counts as a failure. Example: {"success":"1","message":"Saved"}
           // leads to onBookmarkedSuccess("Saved").
           if(response.optString("success").equalsIgnoreCase("1"))
           {
               // A missing message reaches the listener as an empty string.
               iBookmarkInteractor.onBookmarkedSuccess(""+response.optString("message"));
           }
           else
           {
               iBookmarkInteractor.onBookmarkedFail(""+response.optString("message"));
           }
        }
        else
        {
            iBookmarkInteractor.onBookmarkedFail("Response is Null");
        }

    }

    @Override
    public void onRequestErrorCode(String errorMessage)
    {
        iBookmarkInteractor.onBookmarkedFail(errorMessage);

    }

    @Override
    public void onRequestTimeOut(String timeoutError)
    {
        // Here the timeout text is passed on to the listener.
        iBookmarkInteractor.onTimeout(timeoutError);

    }
}
