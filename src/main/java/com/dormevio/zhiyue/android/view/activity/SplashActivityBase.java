package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: asks for consent to the privacy policy, then shows the splash ad, which goes on to
 * the main screen.
 */
public class SplashActivityBase extends ZhiyueActivity {
    static final int REQUEST_SPLASH_AD = 1;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        DialogWithBgActivity.startWithType(this, "premissionPolicy");
    }

    public void onPolicyAgreed() {
        SplashTTAdActivity.launchForResult(this,
                getZhiyueApplication().getAppConfig().getAdConfig().getAdSplashSlot(), REQUEST_SPLASH_AD);
    }

    public void onPolicyRejected() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPLASH_AD) {
            finish();
        }
    }
}
