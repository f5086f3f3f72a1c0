package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/** A marker before a title: a picture (imageId and its size in dp) or a named badge in colours. */
public class TitleTag implements Serializable {
    private String imageId;
    private int imageWidth;
    private int imageHeight;
    private String name;
    private String color;
    private String bgcolor;

    public String getImageId() {
        return imageId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getBgcolor() {
        return bgcolor;
    }
}
