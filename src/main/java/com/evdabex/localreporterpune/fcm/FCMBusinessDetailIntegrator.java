/*
 * Fetches one business by id for a push notification and passes the result to an
 * IFCMBusinessDetailIntegrator. makeRequest posts {"business_id": id} to the business-by-id URL
 * through the shared RequestHandler, with this object as listener. A successful body goes to a new
 * BusinessDetailParser, whose completed or failed callback comes back here and is forwarded.
 * Network errors, timeouts and parse failures all reach the caller as onDownloadedFailure with
 * their own message.
 */
package com.evdabex.localreporterpune.fcm;

import com.android.volley.Request;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.model.PostModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.network.IRequestListener;
import com.evdabex.localreporterpune.network.RequestHandler;

import org.json.JSONObject;

public class FCMBusinessDetailIntegrator implements IRequestListener<JSONObject>, BusinessDetailParser.IBusinessDetailParser {

    private final RequestHandler requestHandler;
    private final IFCMBusinessDetailIntegrator ifcmBusinessDetailIntegrator;

    public interface IFCMBusinessDetailIntegrator {
        void onBusinessDetailDownloaded(BusinessModel businessModel);

        void onDownloadedFailure(String downloadMessageFailure);

        void onPostDetailDownloaded(PostModel postModel);
    }

    public FCMBusinessDetailIntegrator(IFCMBusinessDetailIntegrator ifcmBusinessDetailIntegrator) {
        this.ifcmBusinessDetailIntegrator = ifcmBusinessDetailIntegrator;
        // Uses the shared RequestHandler instance instead of creating a handler per request.
        this.requestHandler = RequestHandler.getInstance();
    }

    public void makeRequest(String business_id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("business_id", business_id);
        } catch (Exception e) {
            this.ifcmBusinessDetailIntegrator.onDownloadedFailure("In Sufficeirnt Params");
        }
        if (jsonObject == null) {
            this.ifcmBusinessDetailIntegrator.onDownloadedFailure("In Sufficeirnt Params");
        } else {
            String businessByIdUrl = BaseUrls.getInstance().getBusinessByIdUrl();
            // The request is asynchronous: its answer arrives later in onRequestSuccess,
            // onRequestErrorCode or onRequestTimeOut. The trailing string is passed through to
            // RequestHandler unchanged.
            this.requestHandler.makeJsonRequest(Request.Method.POST, businessByIdUrl, jsonObject, this, null,
                    "FCMBusinessDetailIntegrator ");
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        // A new parser per response; it calls onParseCompleted or onParseFailed on this object,
        // which then forwards the result.
        BusinessDetailParser businessDetailParser = new BusinessDetailParser();
        businessDetailParser.parseData(this, response);
    }

    @Override
    public void onRequestErrorCode(String errorMessage) {
        this.ifcmBusinessDetailIntegrator.onDownloadedFailure(errorMessage);
    }

    @Override
    public void onRequestTimeOut(String timeOutMessage) {
        this.ifcmBusinessDetailIntegrator.onDownloadedFailure(timeOutMessage);
    }

    @Override
    public void onParseCompleted(BusinessModel businessModel) {
        this.ifcmBusinessDetailIntegrator.onBusinessDetailDownloaded(businessModel);
    }

    @Override
    public void onParseFailed(String failedMessage) {
        this.ifcmBusinessDetailIntegrator.onDownloadedFailure(failedMessage);
    }

}
