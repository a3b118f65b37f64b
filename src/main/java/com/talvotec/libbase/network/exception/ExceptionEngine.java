/*
 * Turns any throwable from a request into a ResponseException with a numeric code and a message,
 * logging the throwable first. The checks run in order and the first match wins: 4 for an unknown
 * host, 0 for an HTTP error status, 1 for parse failures (including NullPointerException), 7 for
 * timeouts or SSL handshake failures, 2 for refused connections, and 3 for anything else.
 */
package com.talvotec.libbase.network.exception;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * ExceptionEngine
 */
public class ExceptionEngine {
    private static final String TAG = "ExceptionEngine";

    public static ResponseException handleException(Throwable e) {

        Log.i(TAG, "handleException: " + e);
        if (e instanceof UnknownHostException) {
            return new ResponseException(4, "设备未连接到网络，请检查网络后重试", e);
        } else if (e instanceof HttpException) {
            return new ResponseException(0, "网络连接异常", e);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof com.alibaba.fastjson.JSONException
                || e instanceof JsonSyntaxException || e instanceof ParseException
                || e instanceof MalformedJsonException
                || e instanceof NullPointerException) {
            return new ResponseException(1, "数据解析异常", e);
        } else if (e instanceof SocketTimeoutException || e instanceof SSLHandshakeException) {
            return new ResponseException(7, "网络连接异常", e);
        } else if (e instanceof ConnectException) {
            return new ResponseException(2, "网络连接异常", e);
        } else if (e instanceof ResponseException) {
            return (ResponseException) e;
        } else {
            return new ResponseException(3, "未知的异常", e);
        }
    }

}
