package com.dormevio.zhiyue.android.api.model.meta;

/** The build settings of the current app, from its start-up data. */
public class BuildParam {
    private String appName;

    public String getAppName() {
        return appName;
    }
}
