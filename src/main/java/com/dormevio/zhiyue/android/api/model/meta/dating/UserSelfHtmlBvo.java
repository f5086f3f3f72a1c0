package com.dormevio.zhiyue.android.api.model.meta.dating;

/** The user's own HTML panel shown on a dating clip's compose form, and its height in dp. */
public class UserSelfHtmlBvo {
    private String html;
    private int height;

    public String getHtml() {
        return html;
    }

    public int getHeight() {
        return height;
    }
}
