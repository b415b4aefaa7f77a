/*
 * Generic response envelope holding a status code, a message and a typed data payload.
 */
package com.quavatra.diary.http.model;

/**
 * 服务器数据统一响应结构
 */

public class HttpData<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
