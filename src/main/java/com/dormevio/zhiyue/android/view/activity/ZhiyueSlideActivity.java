package com.dormevio.zhiyue.android.view.activity;

/**
 * Base of the screens that slide in over another.
 */
public class ZhiyueSlideActivity extends ZhiyueActivity {

    // Hooks of the slide-in screens: this plain form draws no slide-back edge and keeps the
    // window and system bars as the theme sets them.
    public void initSlide() {
    }

    public void initSystemBar() {
    }

    public void setupWindow() {
    }

    /** No slide-back edge here (see above), so there is nothing to turn off. */
    public void setSwipeBackEnabled(boolean enabled) {
    }

    // local service publishing
    /** No slide-back edge here (see above): the back button and key close the screen. */
    public void initSlideBack() {
    }

    /**
     * Sends the device's pictures to the server and returns every picture's server path, joined
     * by separator. Runs off the main thread.
     */
    public String uploadImages(java.util.List<com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl> images, String separator) throws Exception {
        StringBuilder paths = new StringBuilder();
        for (com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl image : images) {
            String path = image.getPath();
            if (image.isLocal()) {
                android.net.Uri uri = path.startsWith("/") ? android.net.Uri.fromFile(new java.io.File(path)) : android.net.Uri.parse(path);
                try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                    path = getZhiyueApplication().getZhiyueModel().uploadImage(in.readAllBytes());
                }
            }
            paths.append(paths.length() > 0 ? separator : "").append(path);
        }
        return paths.toString();
    }

    // jobs and résumés: slide-in hooks of the same plain kind (no slide-back edge)
    public void setSlideBack() {
    }

    public void setupSlideLayout() {
    }

    /** Called by screens right after setContentView; nothing to adjust here. */
    public void onContentViewSet() {
    }
}
