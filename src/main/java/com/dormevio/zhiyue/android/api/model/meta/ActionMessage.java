package com.dormevio.zhiyue.android.api.model.meta;

/** The server's answer to an action: code and result (0 when done), a message, and a jsapi link to open. */
public class ActionMessage extends NormalResultCode {
    private String jsapi;

    public String getJsapi() {
        return jsapi;
    }
}
