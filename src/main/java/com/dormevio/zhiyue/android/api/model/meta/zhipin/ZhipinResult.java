package com.dormevio.zhiyue.android.api.model.meta.zhipin;

/**
 * The server's plain answer: a code (0 is success) and a message.
 */
public class ZhipinResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
