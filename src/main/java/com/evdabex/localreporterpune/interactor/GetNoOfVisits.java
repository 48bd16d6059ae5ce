/*
 * Gets the visit count of a business. makeRequest posts business_id and user_id to the
 * business-visits URL, and onRequestSuccess reads the reply itself. When "success" is "1" and a
 * "response" object is present, its business_view count goes to onGetVisitsSuccessfully as a
 * string. IGetNoOfVisits has no timeout callback, so every problem, from a null reply to a
 * timeout, ends in onGetVisitsFails.
 */
package com.evdabex.localreporterpune.interactor;

import com.android.volley.Request;

import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class GetNoOfVisits implements IRequestListener<JSONObject> {

    private final IGetNoOfVisits iGetNoOfVisits ;
    private final RequestHandler requestHandler;

    public GetNoOfVisits(IGetNoOfVisits iGetNoOfVisits) {
        this.iGetNoOfVisits = iGetNoOfVisits;
        this.requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest (String userId , String businessId){

        JSONObject params = null ;
        try{
            params = new JSONObject() ;

            params.put("business_id",businessId);

            params.put("user_id",userId);

        }catch (Exception e){
            iGetNoOfVisits.onGetVisitsFails("In Sufficient Params");
        }
        if(params == null){
            iGetNoOfVisits.onGetVisitsFails("Insufficient Params ");
        }else {
           String url = BaseUrls.getInstance().getBusinessVisits();
            requestHandler.makeJsonRequest(Request.Method.POST, url, params,
                    this, null,"GetNoOfVisits");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject) {

        if (jsonObject != null){
            // optString gives "" for a missing key, so a reply without "success" counts as a
            // failure; the check ignores case.
            if (jsonObject.optString("success").equalsIgnoreCase("1")){
                // A success reply without "response" is reported as a failure.
                JSONObject jsonRespo = jsonObject.optJSONObject("response");
                if (jsonRespo == null) {
                    iGetNoOfVisits.onGetVisitsFails("Response is Null");
                    return;
                }
                // A count of 12 reaches the caller as "12". A missing or non-numeric business_view
                // becomes "0".
                iGetNoOfVisits.onGetVisitsSuccessfully(jsonRespo.optInt("business_view",0)+"");
            }else {
                // A missing "message" gives an empty failure text.
                iGetNoOfVisits.onGetVisitsFails(""+jsonObject.optString("message"));
            }

        }else {
            iGetNoOfVisits.onGetVisitsFails("Response is Null");
        }
    }

    /**
     * Request errors and timeouts are passed on to the caller as failures.
     */
    @Override
    public void onRequestErrorCode(String errorMessage) {
        iGetNoOfVisits.onGetVisitsFails(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeoutError) {
        iGetNoOfVisits.onGetVisitsFails(timeoutError);
    }
    public interface IGetNoOfVisits {

        public void onGetVisitsSuccessfully(String message);

        public void onGetVisitsFails(String message);
    }
}
