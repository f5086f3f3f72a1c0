/*
 * Gives the picker's screens one fixed setup order in onCreate: configuration first, then the
 * layout, then views, listeners and the permission check. Each of the five abstract steps can rely
 * on the earlier ones having run.
 */
package com.imagepicker.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/** Base of the picker's screens. onCreate: initConfig, setContentView(getLayoutId), initView, initListener, checkPermissions. */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        setContentView(getLayoutId());
        // Runs after setContentView, so views looked up here already exist.
        initView();
        initListener();
        checkPermissions();
    }

    public abstract int getLayoutId();

    public abstract void initConfig();

    public abstract void initView();

    public abstract void initListener();

    public abstract void checkPermissions();

    public void setStatusBarColor(int colorRes) {
        // colorRes is a color resource id resolved for the current theme, not a packed color
        // value.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public Activity getActivity() {
        return this;
    }
}
