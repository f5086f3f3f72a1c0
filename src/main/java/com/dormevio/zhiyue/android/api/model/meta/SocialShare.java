package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

/** What the server offers to share about an item. */
public class SocialShare extends ShareInfo {
    private String image;
    private String weiboDesc;

    public SocialShare() {
        super(null, null, null);
    }

    public String getImage() {
        return image;
    }

    public String getWeiboDesc() {
        return weiboDesc;
    }
}
