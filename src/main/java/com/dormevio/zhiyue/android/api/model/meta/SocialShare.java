package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/** What the server offers to share about an item. */
public class SocialShare implements Serializable {
    private String title;
    private String desc;
    private String url;
    private String image;
    private String weiboDesc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getWeiboDesc() {
        return weiboDesc;
    }
}
