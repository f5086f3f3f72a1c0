package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.List;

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

    // local service publishing
    /** No slide-back edge here (see above): the back button and key close the screen. */
    public void initSlideBack() {
    }

    /** The device's pictures sent to the server: every picture's server path, joined by separator. Runs off the main thread. */
    public String uploadImages(List<ImageDraftImpl> images, String separator) throws Exception {
        return getZhiyueApplication().getZhiyueModel().uploadImages(getContentResolver(), images, separator);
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
