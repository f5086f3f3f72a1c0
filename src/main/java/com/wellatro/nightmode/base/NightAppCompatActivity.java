package com.wellatro.nightmode.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.nightmode.config.NightModeConfig;

/** A screen themed for day or night: the theme of getThemeResId is set before the content. */
public abstract class NightAppCompatActivity extends AppCompatActivity {
    public abstract int getThemeResId(boolean night);

    public void onThemeApplied(boolean night) {
    }

    /** Re-themes the screen when the mode changes. */
    public void onNightModeChanged(boolean night) {
        setTheme(getThemeResId(night));
        onThemeApplied(night);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean night = NightModeConfig.getInstance().isNightMode();
        setTheme(getThemeResId(night));
        super.onCreate(savedInstanceState);
        onThemeApplied(night);
    }
}
