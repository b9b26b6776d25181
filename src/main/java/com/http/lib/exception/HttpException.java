/*
 * Converts any throwable raised during a request into an HttpException that carries a user-facing
 * message and one of the integer codes declared here. handleException picks the message and code
 * by testing the throwable's type in a fixed order and keeps the original throwable as the cause.
 * getMessage returns the chosen message rather than the cause's text. Callers read getErrorCode to
 * tell connection failures, unknown hosts, parse errors and other failures apart.
 */
package com.http.lib.exception;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class HttpException extends Exception {
    public static final int CODE_ERROR_UNKNOWN = 0x0000; // 未知错误
    public static final int CODE_ERROR_CONNECTION = 0x0001; // 连接失败
    public static final int CODE_ERROR_NULL_POINTER = 0x0002; // NullPointerException
    public static final int CODE_ERROR_SSL = 0x0003; // SSLHandshakeException
    public static final int CODE_ERROR_CAST = 0x0004; // ClassCastException
    public static final int CODE_ERROR_PARSE = 0x0005; // 解析错误
    public static final int CODE_ERROR_UNKNOWN_HOST = 0x0006; // 未知host
    /**
     * handleException never yields this code; it can only come from the three-argument
     * constructor, and a wrapped HttpException keeps it.
     */
    public static final int CODE_ERROR_PARAMS_VERIFY_FAILED = 0x0007; // 请求参数验证失败

    private String errorMsg; // 错误描述
    private int errorCode; // 错误状态码

    /**
     * errorCode stays at its default 0, so getErrorCode reports CODE_ERROR_UNKNOWN for exceptions
     * built this way.
     */
    public HttpException(Throwable throwable, String errorMsg) {
        super(throwable);
        this.errorMsg = errorMsg;
    }

    public HttpException(Throwable throwable, String errorMsg, int errorCode) {
        super(throwable);
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * super(throwable) would otherwise derive the message from the cause, so this override makes
     * the supplied errorMsg the only text shown, even when it is null.
     */
    @Override
    public String getMessage() {
        return errorMsg;
    }

    /**
     * The first matching branch wins, so order matters: SocketTimeoutException,
     * UnknownHostException, SSLHandshakeException and NotSerializableException are all
     * IOExceptions and would fall into the IOException branch with CODE_ERROR_UNKNOWN if tested
     * after it.
     */
    public static HttpException handleException(Throwable throwable) {
        HttpException exception;
        if (throwable instanceof HttpException) {
            exception = (HttpException) throwable;
            // The copy keeps the message and the code. The original stays reachable through
            // getCause().
            exception = new HttpException(exception, exception.getMessage(),
                    exception.getErrorCode());
        } else if (throwable instanceof SocketTimeoutException) {
            exception = new HttpException(throwable, "请求失败，请检查网络后重试",
                    CODE_ERROR_CONNECTION);
        } else if (throwable instanceof java.net.ConnectException) {
            exception = new HttpException(throwable, "请求失败，请检查网络后重试",
                    CODE_ERROR_CONNECTION);
        } else if (throwable instanceof ConnectTimeoutException) {
            exception = new HttpException(throwable, "请求失败，请检查网络后重试",
                    CODE_ERROR_CONNECTION);
        } else if (throwable instanceof java.net.UnknownHostException) {
            exception = new HttpException(throwable, "请求失败，请检查网络后重试",
                    CODE_ERROR_UNKNOWN_HOST);
        } else if (throwable instanceof NullPointerException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_NULL_POINTER);
        } else if (throwable instanceof SSLHandshakeException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试", CODE_ERROR_SSL);
        } else if (throwable instanceof ClassCastException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_CAST);
        } else if (throwable instanceof java.io.NotSerializableException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_PARSE);
        } else if (throwable instanceof java.lang.IllegalStateException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_UNKNOWN);
        } else if (throwable instanceof IOException) {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_UNKNOWN);
        } else {
            exception = new HttpException(throwable, "前方拥堵，请稍后重试",
                    CODE_ERROR_UNKNOWN);
        }
        return exception;
    }

}
