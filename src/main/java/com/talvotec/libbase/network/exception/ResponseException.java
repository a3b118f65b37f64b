/*
 * Unchecked exception carrying an integer code beside its message and cause; ExceptionEngine
 * assigns the codes.
 */
package com.talvotec.libbase.network.exception;

/**
 * ResponseException
 */

@SuppressWarnings("serial")
public class ResponseException extends RuntimeException {
    private int code;

    public ResponseException(int code, String msg, Throwable e) {
        super(msg, e);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
