package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of the app's screens. onCreate calls the content hooks the screens override, in this
 * order: onCreateActivity, onActivityCreate, initOnCreate, initData, onCreateLayout, initActivity,
 * onCreateContent, initContent; then the status-bar hooks initStatusBar, initImmersionBar,
 * setupStatusBar, setStatusBarDarkFont.
 */
public class ZhiyueActivity extends AppCompatActivity {
    public ImmersionBar immersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateActivity(savedInstanceState);
        onActivityCreate(savedInstanceState);
        initOnCreate(savedInstanceState);
        initData(savedInstanceState);
        onCreateLayout(savedInstanceState);
        initActivity(savedInstanceState);
        onCreateContent(savedInstanceState);
        initContent(savedInstanceState);
        initStatusBar();
        initImmersionBar();
        setupStatusBar();
        setStatusBarDarkFont();
    }

    public void onCreateLayout(Bundle savedInstanceState) {
    }

    public void initActivity(Bundle savedInstanceState) {
    }

    public void setStatusBarDarkFont() {
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    public void onActivityCreate(Bundle savedInstanceState) {
    }

    public void initOnCreate(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void initContent(Bundle savedInstanceState) {
    }

    public void initStatusBar() {
    }

    public void initImmersionBar() {
    }

    public void setupStatusBar() {
    }

    public Activity getActivity() {
        return this;
    }

    public ZhiyueApplication getZhiyueApplication() {
        return ZhiyueApplication.getInstance();
    }

    /** Opens the main screen on its first tab. */
    public void startMainActivity() {
        FixNavActivity.startWithTab(this, 0);
    }

    // jobs and corporate screens: the status bar as the screen's initImmersionBar/initStatusBar sets it
    public void applyImmersionBar() {
    }

    // window and slide-back hooks: this plain form keeps the theme's window and has no slide-back edge
    public void setupWindow() {
    }

    public void setSwipeBackEnabled(boolean enabled) {
    }

    /** A short notice to the user (a toast). */
    public void showNotice(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
