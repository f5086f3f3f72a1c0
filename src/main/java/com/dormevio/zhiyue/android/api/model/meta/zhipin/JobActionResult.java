package com.dormevio.zhiyue.android.api.model.meta.zhipin;

/** The server's answer to a job or résumé action: code 0 when done, else a message or a link (jsapi) to open. */
public class JobActionResult {
    private int code;
    private String message;
    private String jsapi;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getJsapi() {
        return jsapi;
    }
}
