package com.dormevio.zhiyue.android.api.model.meta;

/**
 * The server's answer envelope: {"code":0,"result":0,"message":"","data":...}; jobs: jsapi, a link the app opens instead of a message.
 */
public class CommonResponseWrapper<T> extends ActionMessage {
    private T data;

    public T getData() {
        return data;
    }
}
