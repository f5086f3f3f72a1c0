/*
 * Reuses the phone sign-in screen under a bind title. Once the server accepts the number it ends
 * with RESULT_OK instead of the parent's result code 1.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

/** Binds a phone number to the signed-in user; answers RESULT_OK once bound. */
public class VipBindPhoneActivity extends VipLoginActivity {
    public static void startForResult(Activity activity, int requestCode, String phone, String type) {
        activity.startActivityForResult(new Intent(activity, VipBindPhoneActivity.class)
                .putExtra("phone", phone).putExtra("type", type), requestCode);
    }

    @Override
    public String getTitleText() {
        return "绑定手机号";
    }

    @Override
    public void onSignedIn() {
        // Callers that start this screen for a result check for RESULT_OK, not RESULT_LOGGED_IN.
        setResult(RESULT_OK);
        finish();
    }
}
