/*
 * Handles a link opening by relaunching the app's launcher activity with the incoming intent's
 * flags and a LinkedME_opened marker. It stays alive until a resume whose intent has
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT set. At that point it tells LinkedME to act immediately and
 * finishes.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.microquation.linkedme.android.LinkedME;

import app.common.base.core.util.Logger;

public class UriSchemeProcessActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("UriSchemeProcessActivity", "onCreate LinkedME");
        // 以当前 intent 的 flags 启动应用入口页面，并标记来自 LinkedME
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The incoming flags are copied so the launcher page starts with the same task behaviour
        // as the link intent.
        intent.setFlags(getIntent().getFlags());
        intent.putExtra("LinkedME_opened", "1");
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The latest intent is stored so that onResume tests the flags of the newest launch
        // instead of the first one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the brought-to-front flag this page is not finished here.
        boolean broughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (broughtToFront && LinkedME.getInstance() != null) {
            LinkedME.getInstance().setImmediate(true);
        }
        if (broughtToFront) {
            finish();
        }
    }

}
