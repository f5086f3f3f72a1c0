/*
 * Empty activity opened from the host settings screen; it sets no layout and adds nothing beyond
 * Activity.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.Activity;
import android.os.Bundle;

public final class ServiceTestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
