package com.dormevio.zhiyue.android.api.model.meta;

/** A video of an article. */
public class VideoBvo {
    private String mp4;

    public String getMp4() {
        return mp4;
    }
}
