/*
 * Builds a vertical form of a phone field and a button titled by getTitleText; a tap submits the
 * trimmed number. submit checks the format, runs the server login on an AsyncQuery, and calls
 * onSignedIn only when a user with an id who is not anonymous comes back. Subclasses change the
 * title and what onSignedIn does.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Sign-in by phone number against the server. A caller that waits for it gets result code 1
 * once signed in.
 */
public class VipLoginActivity extends ZhiyueActivity {
    /**
     * Equals Activity.RESULT_FIRST_USER, so it differs from RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    public static final int RESULT_LOGGED_IN = 1;
    public EditText phoneInput;
    public Button loginButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipLoginActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipLoginActivity.class), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phoneInput = new EditText(this);
        phoneInput.setHint("手机号");
        loginButton = new Button(this);
        loginButton.setText(getTitleText());
        root.addView(phoneInput);
        root.addView(loginButton);
        setContentView(root);
        // Trimming first means a number typed with spaces around it still passes the format check.
        loginButton.setOnClickListener(v -> submit(phoneInput.getText().toString().trim()));
    }

    public String getTitleText() {
        return "登录";
    }

    public void submit(String phone) {
        // Requires exactly eleven digits beginning with 1. For example, 13812345678 passes, while
        // 1381234567 (ten digits) and 23812345678 are rejected before any network call.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(this, "手机号码格式不正确，请重新输入");
            return;
        }
        new AsyncQuery<User>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().login(phone);
            }
        }.setCallback((error, user, source) -> {
            // An error, an empty reply, a user without an id or an anonymous user all count as
            // failure, and the screen stays open for another try.
            if (error != null || user == null || user.getId() == null || user.isAnonymous()) {
                ToastUtil.show(this, "登录失败");
                return;
            }
            onSignedIn();
        }).execute();
    }

    /**
     * Runs after a successful sign-in and can be overridden; by default it answers
     * RESULT_LOGGED_IN and closes.
     */
    public void onSignedIn() {
        setResult(RESULT_LOGGED_IN);
        finish();
    }
}
