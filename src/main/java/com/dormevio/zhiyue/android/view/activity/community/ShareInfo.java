/*
 * Carries the title, description and link of something to share, fixed at construction, plus an
 * image URL that can be set later. The class is Serializable, so a share can be put in an Intent
 * extra. parseImages is a separate static helper that turns a comma-separated id string into image
 * entries.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What is shared: title, text, link and picture. */
public class ShareInfo implements Serializable {
    private final String title;
    private final String desc;
    private final String url;
    private String imageUrl;

    public ShareInfo(String title, String desc, String url) {
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    /** The image ids of a comma-separated list. */
    public static List<ImageInfo> parseImages(String images) {
        List<ImageInfo> list = new ArrayList<>();
        if (images != null) {
            // Blank pieces are skipped and each kept id is trimmed, so "a, ,b," yields two images,
            // a and b. A null input gives an empty list.
            for (String id : images.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(new ImageInfo(id.trim()));
                }
            }
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
