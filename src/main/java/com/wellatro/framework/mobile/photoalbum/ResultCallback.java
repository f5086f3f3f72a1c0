package com.wellatro.framework.mobile.photoalbum;

/** Progress and outcome of PhotoAlbumManager.startMake. */
public interface ResultCallback {
    void progress(float progress);

    void success(String clipPath);

    void fail(String msg);
}
