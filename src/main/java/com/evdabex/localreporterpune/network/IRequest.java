/*
 * Contract for issuing Volley requests. Each call takes a method code, a URL, a body or params, a
 * retry policy and a tag, and reports the outcome through an IRequestListener.
 */
package com.evdabex.localreporterpune.network;

import com.android.volley.RetryPolicy;

import org.json.JSONObject;

public interface IRequest {
    void makeJsonArrayRequest(int method, String url, JSONObject jsonBody, IRequestListener<JSONObject> listener, RetryPolicy retryPolicy, String reqTag);

    void makeJsonRequest(int method, String url, JSONObject jsonBody, IRequestListener<JSONObject> listener, RetryPolicy policy, String reqTag);

    void makeStringRequest(int method, String url, String params, IRequestListener<String> listener, RetryPolicy retryPolicy, String reqTag);
}
