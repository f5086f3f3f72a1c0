package com.dormevio.zhiyue.android.api.model.meta;

/** The server's answer to an action: code and result (0 when done), a message, and a jsapi link to open. */
public class ActionMessage {
    private int code;
    private int result;
    private String message;
    private String jsapi;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getJsapi() {
        return jsapi;
    }
}
