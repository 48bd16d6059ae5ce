/*
 * Sends JSON-object and string requests through AppController's Volley queue, using one lazily
 * created instance for the app. Each make method wraps the caller's IRequestListener in Volley
 * success and error listeners. send then applies a retry policy, turns off response caching and
 * queues the request under the given tag. Timeouts and lost connections go to onRequestTimeOut and
 * every other error goes to onRequestErrorCode.
 */
package com.evdabex.localreporterpune.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The shared RequestHandler: sends requests through the application's Volley queue and answers each
 * one with exactly one callback on the main thread.
 */
public class RequestHandler implements IRequest {

    private static final int TIMEOUT_MS = 30000;

    private static RequestHandler requestHandler;

    private RequestHandler() {
    }

    /**
     * Synchronized so two threads arriving first cannot create two instances.
     */
    public static synchronized RequestHandler getInstance() {
        if (requestHandler == null) {
            requestHandler = new RequestHandler();
        }
        return requestHandler;
    }

    @Override
    public void makeJsonArrayRequest(int method, String url, JSONObject jsonBody, IRequestListener<JSONObject> listener, RetryPolicy retryPolicy, String reqTag) {
        // Sends the same JsonObjectRequest as makeJsonRequest, so the response must be a JSON
        // object, not an array.
        makeJsonRequest(method, url, jsonBody, listener, retryPolicy, reqTag);
    }

    @Override
    public void makeJsonRequest(int method, String url, JSONObject jsonBody, final IRequestListener<JSONObject> listener, RetryPolicy policy, String reqTag) {
        // The listener is used without a null check, so it must not be null.
        JsonObjectRequest request = new JsonObjectRequest(method, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onRequestSuccess(response);
            }
        }, errorListener(listener));
        send(request, policy, reqTag);
    }

    @Override
    public void makeStringRequest(int method, String url, final String params, final IRequestListener<String> listener, RetryPolicy retryPolicy, String reqTag) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onRequestSuccess(response);
            }
        }, errorListener(listener)) {
            @Override
            public byte[] getBody() {
                // The params string is sent as the raw UTF-8 body; null sends no body.
                return params == null ? null : params.getBytes(StandardCharsets.UTF_8);
            }
        };
        send(request, retryPolicy, reqTag);
    }

    private void send(Request<?> request, RetryPolicy policy, String reqTag) {
        // A POST is never sent twice: a retry would repeat a post, comment, follow or support.
        request.setRetryPolicy(policy != null ? policy : new DefaultRetryPolicy(TIMEOUT_MS,
                request.getMethod() == Request.Method.GET ? 1 : 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are neither stored in nor served from the disk cache, so each call goes to the
        // network.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, reqTag);
    }

    private static Response.ErrorListener errorListener(final IRequestListener<?> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    listener.onRequestTimeOut(message(error, "No answer from the server"));
                    return;
                }
                // networkResponse is set when the server answered, so a 404 is reported as "404";
                // otherwise the error's message is used, or its class name when it has none.
                NetworkResponse response = error.networkResponse;
                listener.onRequestErrorCode(response != null ? String.valueOf(response.statusCode)
                        : message(error, error.getClass().getSimpleName()));
            }
        };
    }

    private static String message(VolleyError error, String fallback) {
        return error.getMessage() != null ? error.getMessage() : fallback;
    }
}
