package com.dormevio.zhiyue.android.api.model.meta;

/** The answer to an action: code "0" is success; message may carry a note for the user. */
public class VoActionResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
