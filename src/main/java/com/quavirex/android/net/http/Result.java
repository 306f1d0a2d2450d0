/*
 * Generic server answer with a code, a msg and typed data, read-only through getters. HttpCallback
 * checks the code against 200 and the data for null.
 */
package com.quavirex.android.net.http;

/**
 * The server's answer: code 200 on success, a message, and the typed payload.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
