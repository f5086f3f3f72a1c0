package com.dormevio.zhiyue.android.api.model.meta;

/** One entry of the jobs menu the server hands out for a role. */
public class InitMenuBvo {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
