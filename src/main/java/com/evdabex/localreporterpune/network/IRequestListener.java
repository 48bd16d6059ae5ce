package com.evdabex.localreporterpune.network;

public interface IRequestListener<T> {

    abstract void onRequestSuccess(T response);

    abstract void onRequestErrorCode(String errorCode);

    abstract void onRequestTimeOut(String timeOut);

}
