package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/** An image the server knows by id. */
public class ImageInfo implements Serializable {
    private String imageId;

    public ImageInfo(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }
}
