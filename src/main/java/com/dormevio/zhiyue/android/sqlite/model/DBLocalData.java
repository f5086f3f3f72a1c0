package com.dormevio.zhiyue.android.sqlite.model;

/** One value kept on the device under a key. */
public class DBLocalData {
    private final String key;
    private final String value;

    public DBLocalData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
