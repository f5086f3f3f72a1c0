package com.dormevio.zhiyue.android.api.model.meta;

/** A company the company search found. */
public class VoSearchCompany {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
