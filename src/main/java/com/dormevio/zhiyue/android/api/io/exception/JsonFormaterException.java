package com.dormevio.zhiyue.android.api.io.exception;

/** Data could not be written as JSON. */
public class JsonFormaterException extends Exception {
    public JsonFormaterException(String message, Throwable cause) {
        super(message, cause);
    }
}
