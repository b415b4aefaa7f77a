// Stand-in for the request library (com.hjq.http), which no registry serves.
package com.hjq.http.listener;

public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}
