/*
 * Collects, through setters, the data of one statistics event: a clip id, the jobs-feed item's id,
 * image and video lists, dsExt and dura, and a posting status. Only itemId can be read back here.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/** What a statistics event is about (the "d" part of an EventInfoBean). */
public class EiDataBean {
    private String clipId;

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    // jobs feed
    private String itemId;
    private java.util.List<String> images;
    private java.util.List<String> videos;
    private String dsExt;
    private String dura;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The lists are stored as given, not copied.
     */
    public void setImages(java.util.List<String> images) {
        this.images = images;
    }

    public void setVideos(java.util.List<String> videos) {
        this.videos = videos;
    }

    public void setDsExt(String dsExt) {
        this.dsExt = dsExt;
    }

    public void setDura(String dura) {
        this.dura = dura;
    }

    // posting: the action's status ("click")
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
