package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * Base of the framed screens that add their own title area.
 */
public class FrameActivity extends FrameActivityBase {

    public void prepareLayout() {
    }

    /** The chosen images as the server knows them: their ids joined by separator. */
    public String uploadImages(List<ImageInfo> images, String separator) {
        StringBuilder ids = new StringBuilder();
        for (ImageInfo image : images) {
            ids.append(ids.length() > 0 ? separator : "").append(image.getImageId());
        }
        return ids.toString();
    }
}
