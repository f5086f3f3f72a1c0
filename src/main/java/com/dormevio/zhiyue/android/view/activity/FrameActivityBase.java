package com.dormevio.zhiyue.android.view.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.common.base.core.util.ToastUtil;

/**
 * Base of the app's framed screens.
 */
public class FrameActivityBase extends ZhiyueActivity {

    /** The slide-back menu of a framed screen: this plain form slides nothing. */
    public SlidingMenu slidingMenu;

    public static class SlidingMenu {
        public void setTouchModeAbove(int mode) {
        }
    }

    public void initSlidingMenu() {
        slidingMenu = new SlidingMenu();
    }

    public void configureLayout(boolean fullScreen) {
    }

    public void initWindow() {
    }

    private TextView footer;

    /** The list footer saying text; the same view each time, so it can be removed again. */
    public View getLoadingFooter(String text) {
        if (footer == null) {
            footer = new TextView(this);
            footer.setGravity(Gravity.CENTER);
        }
        footer.setText(text);
        return footer;
    }

    public View getEndFooter(String text) {
        return getLoadingFooter(text);
    }

    // personal home pages, their lists and showcase, dating: framed screens' view hooks; this
    // plain form draws no frame of its own
    public void initBaseViews() {
    }

    public void initBaseState() {
    }

    public void initFrame() {
    }

    public View getFooterView(String text) {
        return getLoadingFooter(text);
    }

    public View getTextFooterView(String text) {
        return getLoadingFooter(text);
    }

    // jobs feed: the framed screen's default style (this plain form keeps the theme's)
    public void applyDefaultStyle(boolean fullScreen) {
    }

    // posting and the comment input: short toasts

    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }
}
