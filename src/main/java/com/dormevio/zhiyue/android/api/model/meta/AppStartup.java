package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/** The start-up data of an app: its build settings and switches. */
public class AppStartup {
    private int homeBanner;
    private int abTest;
    private List<String> scoreTaskList;
    private BuildParam buildParam;

    public int getHomeBanner() {
        return homeBanner;
    }

    public int getAbTest() {
        return abTest;
    }

    public List<String> getScoreTaskList() {
        return scoreTaskList;
    }

    public BuildParam getBuildParam() {
        return buildParam;
    }
}
