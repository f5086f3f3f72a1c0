/*
 * Base activity that builds a view binding, locks the screen orientation and keeps the status bar
 * in step with the night-mode theme. onCreate runs the steps in order: createViewBinding,
 * initViews, setContentView with the binding root, then initData. The setContentView override
 * styles the window before the view goes in. Night-mode changes re-apply the status bar only while
 * StatusBarHelper reports that it is both supported and enabled.
 */
package com.wellatro.bcommon.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.wellatro.bcommon.R;
import com.wellatro.nightmode.base.NightAppCompatActivity;

import app.base.nightmode.config.NightModeConfig;
import app.base.page.PageComponent;
import app.base.ui.statusbar.StatusBarHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity<VB extends ViewBinding> extends NightAppCompatActivity implements PageComponent {
    public VB viewBinding;

    /**
     * Called once in onCreate, before initViews runs. If it returns null, onCreate ends in a
     * throw.
     */
    public abstract VB createViewBinding();

    @Override
    public int getThemeResId(boolean night) {
        return night ? R.style.subway_theme_night : R.style.subway_theme_day;
    }

    @Override
    public void onNightModeChanged(boolean night) {
        super.onNightModeChanged(night);
        if (isNightModeEnabled()) {
            applyStatusBarTheme(night);
        }
    }

    @Override
    public void onThemeApplied(boolean night) {
    }

    public final boolean isNightModeEnabled() {
        return StatusBarHelper.isSupported() && StatusBarHelper.isEnabled();
    }

    public final boolean isDayStatusBarLight() {
        return true;
    }

    public final boolean isNightStatusBarLight() {
        return true;
    }

    /**
     * Both light-status-bar checks are fixed to true, so night selects the night style and day
     * selects the day style.
     */
    public void applyStatusBarTheme(boolean night) {
        if (night) {
            if (isNightStatusBarLight()) {
                StatusBarHelper.applyNightStyle(this);
            } else {
                StatusBarHelper.applyDayStyle(this);
            }
        } else if (isDayStatusBarLight()) {
            StatusBarHelper.applyDayStyle(this);
        }
        else {
            StatusBarHelper.applyNightStyle(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewBinding = createViewBinding();
        // Requests portrait orientation (value 1) before any view is attached.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs after the binding exists but before its root is attached, so subclasses can already
        // reach views through getViewBinding here.
        initViews();
        VB vb = this.viewBinding;
        if (vb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBind");
            throw null;
        }
        View root = vb.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "viewBind.root");
        setContentView(root);
        initData(bundle);
    }

    public void initViews() {
    }

    public final VB getViewBinding() {
        VB vb = this.viewBinding;
        if (vb != null) {
            return vb;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewBind");
        throw null;
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The window is prepared and the status bar is styled for the current night mode before
        // the view is attached.
        StatusBarHelper.setupWindow(getWindow());
        if (isNightModeEnabled()) {
            NightModeConfig nightModeConfig = NightModeConfig.getInstance();
            Intrinsics.checkNotNullExpressionValue(nightModeConfig, "NightModeConfig.getInstance()");
            applyStatusBarTheme(nightModeConfig.isNightMode());
        }
        super.setContentView(view);
    }

    public void initData(Bundle bundle) {
    }
}
