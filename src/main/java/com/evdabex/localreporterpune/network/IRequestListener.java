/*
 * Receives a request's typed response, or an error-code or timeout string.
 */
package com.evdabex.localreporterpune.network;

public interface IRequestListener<T> {

    void onRequestSuccess(T response);

    void onRequestErrorCode(String errorCode);

    void onRequestTimeOut(String timeOut);

}
