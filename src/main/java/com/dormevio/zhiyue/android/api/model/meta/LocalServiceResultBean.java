package com.dormevio.zhiyue.android.api.model.meta;

/** One of a user's services as their home page lists it. */
public class LocalServiceResultBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
