/*
 * Makes a frame its whole content and at once adds a new ZhipinMainFragment into it. It keeps the
 * fragment so that getMainFragment can hand it out.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.R;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import app.common.base.core.ui.page.zhipin.ZhipinMainFragment;

/** The jobs main screen (plainest form): it shows its ZhipinMainFragment. */
public class ZhipinMainActivity extends ZhiyueActivity {
    private ZhipinMainFragment mainFragment;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        // The frame needs a view id to serve as the fragment's container.
        content.setId(R.id.content + 1);
        setContentView(content);
        mainFragment = new ZhipinMainFragment();
        // commitNow adds the fragment before onCreateContent returns, so getMainFragment returns
        // an added fragment from then on.
        getSupportFragmentManager().beginTransaction().add(content.getId(), mainFragment).commitNow();
    }

    public ZhipinMainFragment getMainFragment() {
        return mainFragment;
    }
}
