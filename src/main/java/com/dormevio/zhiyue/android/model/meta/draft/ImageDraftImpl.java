package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

/**
 * One picture of a draft: a file on the device (local) or a picture the server already has.
 */
public class ImageDraftImpl implements Serializable {
    private String path;
    private String originalPath;
    private String videoPath;
    private boolean local;

    public ImageDraftImpl(String path, boolean local) {
        this.path = path;
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isLocal() {
        return local;
    }
}
