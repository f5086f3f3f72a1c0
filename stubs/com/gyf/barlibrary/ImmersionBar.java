/*
 * Stand-in for the old com.gyf.barlibrary.ImmersionBar, which no registry serves: the members the
 * app calls, each handed on to the served com.gyf.immersionbar.ImmersionBar (same API).
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.Context;

public final class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public static boolean isSupportStatusBarDarkFont() {
        return com.gyf.immersionbar.ImmersionBar.isSupportStatusBarDarkFont();
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(context);
    }

    public ImmersionBar statusBarColor(String color) {
        bar.statusBarColor(color);
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        bar.statusBarView(viewId);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        bar.hideBar(barHide.target);
        return this;
    }

    public ImmersionBar keyboardMode(int mode) {
        bar.keyboardMode(mode);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public void init() {
        bar.init();
    }
}
