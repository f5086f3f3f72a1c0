package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's answer envelope: {"code":0,"result":0,"message":"","data":...}.
 */
public class CommonResponseWrapper<T> {
    private int code;
    private int result;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    // jobs: a link the app opens instead of a message
    private String jsapi;

    public String getJsapi() {
        return jsapi;
    }
}
