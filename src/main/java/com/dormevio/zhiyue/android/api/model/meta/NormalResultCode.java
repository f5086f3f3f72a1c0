package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/** The server's plain answer: code and result (0 when done) and a message. */
public class NormalResultCode implements Serializable {
    private int code;
    private int result;
    private String message;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
