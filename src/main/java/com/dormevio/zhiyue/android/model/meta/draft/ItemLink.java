package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

/** A link reposted as an article: its address, title, description, picture and type. */
public class ItemLink implements Serializable {
    private String linkUrl;
    private String linkTitle;
    private String linkDesc;
    private String linkImg;
    private int linkType;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public int getLinkType() {
        return linkType;
    }
}
