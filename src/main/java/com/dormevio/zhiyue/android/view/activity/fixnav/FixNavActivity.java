/*
 * Opens a screen that reads a tab number from the intent and shows it through the main_tab format
 * string.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.taianquan.R;

/**
 * The main screen, in its plainest form: it shows the tab it was started with.
 */
public class FixNavActivity extends ZhiyueActivity {
    public static final String EXTRA_TAB = "tab";

    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, FixNavActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fix_nav);
        // Without the extra, the tab is 0.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        ((TextView) findViewById(R.id.tv_tab)).setText(getString(R.string.main_tab, tab));
    }
}
