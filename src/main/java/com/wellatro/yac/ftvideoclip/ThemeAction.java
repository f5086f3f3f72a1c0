package com.wellatro.yac.ftvideoclip;

/** The clip editor's theme list, filled with JSON by the host screen. */
public class ThemeAction {
    private String themeData;

    public void setThemeData(String json) {
        themeData = json;
    }

    public void addThemeData(String json) {
        if (json != null) {
            themeData = json;
        }
    }
}
