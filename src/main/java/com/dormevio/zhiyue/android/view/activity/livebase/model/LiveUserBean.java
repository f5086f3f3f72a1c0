package com.dormevio.zhiyue.android.view.activity.livebase.model;

/** A user of a live room. */
public class LiveUserBean {
    private String userId;
    private String nickname;
    private String headImg;
    private String region;
    private int sex;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getRegion() {
        return region;
    }

    /** 2 for a woman, else a man. */
    public int getSex() {
        return sex;
    }
}
