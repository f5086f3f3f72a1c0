package com.dormevio.zhiyue.android.api.io.exception;

/**
 * The server's answer could not be read as the expected data.
 */
public class DataParserException extends Exception {
    public DataParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
