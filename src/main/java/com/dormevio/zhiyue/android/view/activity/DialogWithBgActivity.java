/*
 * Hosts six small full-screen dialogs in one activity, choosing the layout and behaviour from the
 * "type" string extra read in onCreateActivity. The static start helpers build that intent. The
 * privacy-policy variant also stores the calling splash activity in a static field, so the dialog
 * can report agree or reject back to it and then clear it. The permission variant passes its
 * callback through the application object, keyed by the permission name, because the intent
 * carries only strings. The back key is consumed, so each dialog closes only through its own
 * buttons.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import lib.app.base.core.config.UrlConfig;
import lib.app.base.core.util.AppSettings;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import lib.app.base.core.ui.activity.ConsentClickListener;
import lib.app.base.core.ui.activity.PermissionResultListener;
import lib.app.base.core.ui.activity.web.LinkNavigator;
import lib.applet.bridge.api.service.AppletBridge;
import lib.permission.request.PermissionCallback;
import lib.permission.request.PermissionRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogWithBgActivity extends FrameActivityBase {
    /**
     * Set only by the start helpers when type is "premissionPolicy". It is cleared to null right
     * after onPolicyAgreed or onPolicyRejected is called, so each stored splash receives at most
     * one result.
     */
    public static SplashActivityBase splashActivity;

    /**
     * Opens this activity with just a type. For "premissionPolicy" the caller must be a
     * SplashActivityBase, otherwise the cast throws ClassCastException before the activity is
     * started.
     */
    public static void startWithType(Activity activity, String type) {
        if (StringUtils.isNotEmpty(type)) {
            if ("premissionPolicy".equals(type)) {
                splashActivity = (SplashActivityBase) activity;
            }
        }
        Intent intent = new Intent(activity, DialogWithBgActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Same as startWithType, but also passes a title extra, which the "phoneOrPsdError" and
     * "showExpertGuide" branches display.
     */
    public static void startWithTypeAndTitle(Activity activity, String type, String title) {
        if (StringUtils.isNotEmpty(type)) {
            if ("premissionPolicy".equals(type)) {
                splashActivity = (SplashActivityBase) activity;
            }
        }
        Intent intent = new Intent(activity, DialogWithBgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * The callback cannot travel inside the intent, so it is registered with the application under
     * the permission string. showPermissionRequest looks it up again with the same key, so two
     * requests for the same permission share that slot.
     */
    public static void startPermissionActivity(Activity activity, String permission, String title, String explanation, PermissionCallback callback) {
        Intent intent = new Intent(activity, DialogWithBgActivity.class);
        intent.putExtra("type", "permission");
        intent.putExtra("explanation", explanation);
        intent.putExtra("title", title);
        intent.putExtra("permission", permission);
        ZhiyueApplication.getApp().putPermissionCallback(permission, callback);
        activity.startActivity(intent);
    }

    /**
     * Returns without styling when the device cannot show dark status-bar text. Otherwise it keeps
     * the configured bar in the inherited immersionBar field, with a translucent dark colour, dark
     * font and the bars hidden.
     */
    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor("#66000000").statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_BAR).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).init();
    }

    /**
     * Returns null when the extra is absent.
     */
    public final String getIntentExtra(String key) {
        return this.getIntent().getStringExtra(key);
    }

    /**
     * Hides both scroll shadows when the text fits inside the scroll view. It then closes the
     * dialog and, if a splash is waiting, reports agreement to it and clears the static reference.
     */
    public void hideGuideIfFits(TextView contentTv, VerticalScrollView sv_content, View sv_top_shadow, View sv_bottom_shadow, View btn) {
        if (contentTv.getHeight() <= sv_content.getHeight()) {
            sv_top_shadow.setVisibility(View.GONE);
            sv_bottom_shadow.setVisibility(View.GONE);
        }
        finish();
        if (splashActivity != null) {
            splashActivity.onPolicyAgreed();
            splashActivity = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back-key presses so the dialog cannot be dismissed without choosing an option;
        // every other key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // A missing, empty or unknown type leaves the activity without any content view set.
        String type = getIntentExtra("type");
        if (StringUtils.isNotEmpty(type)) {
            switch (type) {
                case "phoneNumError":
                    showPhoneNumError();
                    break;
                case "phoneOrPsdError":
                    showPhonePsdError(getIntentExtra("title"));
                    break;
                case "genderRemind":
                    showGenderRemind();
                    break;
                case "showExpertGuide":
                    showExpertGuide(getIntentExtra("title"));
                    break;
                case "permission":
                    showPermissionRequest(getIntentExtra("title"), getIntentExtra("explanation"), getIntentExtra("permission"));
                    break;
                case "premissionPolicy":
                    showPrivacyPolicy();
                    break;
            }
        }

    }

    // 权限申请
    public final void showPermissionRequest(String title, String explanation, String permission) {
        // Title and explanation keep the layout's own text when their extra is null.
        setContentView(R.layout.perm_request_hint);
        if (title != null) {
            ((TextView) findViewById(R.id.tv_permission_title)).setText(title);
        }
        if (explanation != null) {
            ((TextView) findViewById(R.id.tv_permission_explanation)).setText(explanation);
        }
        View btnOk = findViewById(R.id.btn_ok);

        // Fetched once when the dialog is built. Every press of OK reuses this callback and starts
        // a new request for the same permission.
        PermissionCallback callback = ZhiyueApplication.getApp().getPermissionCallback(permission);

        btnOk.setOnClickListener(v -> {

            PermissionRequest pr = PermissionRequest.with(this);
            pr.permission(permission);
            pr.request(new PermissionResultListener(this, callback));
        });

    }

    /**
     * Error dialog with one confirm button that hides the result panel and closes the activity.
     */
    public final void showPhoneNumError() {
        this.setContentView(R.layout.dialog_phone_num_error);
        TextView textSure = this.findViewById(R.id.text_sure);
        LinearLayout linearLayout = this.findViewById(R.id.lin_verify_phone_result);

        textSure.setOnClickListener(view -> {
            linearLayout.setVisibility(View.GONE);
            this.finish();
        });
    }


    /**
     * Same confirm-and-close pattern as showPhoneNumError, but the given title is shown in the
     * second title view first.
     */
    public final void showPhonePsdError(String title) {
        this.setContentView(R.layout.dialog_phone_psd_error);
        TextView textSure = this.findViewById(R.id.text_sure);
        TextView dialogTitle2 = this.findViewById(R.id.dialog_title2);
        dialogTitle2.setText(title);
        LinearLayout linearLayout = this.findViewById(R.id.lin_verify_phone_psd_result);

        textSure.setOnClickListener(view -> {
            linearLayout.setVisibility(View.GONE);
            this.finish();
        });
    }

    public final void showGenderRemind() {
        this.setContentView(R.layout.dialog_gender_remind);
        TextView textSure = this.findViewById(R.id.text_sure);
        LinearLayout linearLayout = this.findViewById(R.id.lin_gender_remind);

        textSure.setOnClickListener(view -> {
            linearLayout.setVisibility(View.GONE);
            this.finish();
        });
    }

    /**
     * The close button only finishes. The go button finishes first and then asks the applet bridge
     * to open the configured applet URL; a JSONException while building the params is printed and
     * nothing is opened.
     */
    public final void showExpertGuide(String title) {
        this.setContentView(R.layout.dialog_expert_guide);
        TextView tvTitle = findViewById(R.id.btn_title);
        View close = findViewById(R.id.btn_expert_close);
        View go = findViewById(R.id.btn_expert_go);
        tvTitle.setText(title);
        close.setOnClickListener(v -> this.finish());
        go.setOnClickListener(v -> {
            this.finish();
            try {
                AppletBridge appletBridge = new AppletBridge("SHQAppletService");
                appletBridge.setMethod("open");
                appletBridge.setParams(new JSONObject().put("url", UrlConfig.getAppletUrl()));
                appletBridge.invoke();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Builds the consent screen: a policy panel with agree and disagree buttons, plus a second
     * panel shown after disagreeing. The title and body text depend on whether a privacy-policy
     * MD5 was stored before: an empty value means a first-time notice, otherwise an update notice.
     */
    public final void showPrivacyPolicy() {
        this.setContentView(R.layout.dialog_cutt_permission_policy_2);

        RelativeLayout rela_permission_policy = this.findViewById(R.id.rela_permission_policy);
        RelativeLayout rela_permissionDeny = this.findViewById(R.id.rela_permissionDeny);
        LinearLayout lay_preview = this.findViewById(R.id.lay_preview);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_title = findViewById(R.id.tv_title);
        VerticalScrollView sv_content = findViewById(R.id.sv_content);
        View bt_disagree = findViewById(R.id.bt_disagree);
        View bt_disagree2 = findViewById(R.id.bt_disagree2);
        View bt_consent = findViewById(R.id.bt_consent);
        View bt_consent2 = findViewById(R.id.bt_consent2);
        View sv_top_shadow = findViewById(R.id.sv_top_shadow);
        View sv_bottom_shadow = findViewById(R.id.sv_bottom_shadow);

        // Starts on the policy panel; the deny panel appears only after bt_disagree is pressed.
        rela_permission_policy.setVisibility(View.VISIBLE);
        rela_permissionDeny.setVisibility(View.GONE);

        // Each shadow marks hidden text in its direction. The top shadow shows when scrolled away
        // from the top, and the bottom shadow when more text lies below. When both edges are
        // reached at once, both shadows hide.
        sv_content.setOnScrollListener((verticalScrollView, x, y, oldx, oldy) -> {
            if (verticalScrollView.isAtTop() && verticalScrollView.isAtBottom()) {
                sv_top_shadow.setVisibility(View.GONE);
                sv_bottom_shadow.setVisibility(View.GONE);
            } else {
                if (verticalScrollView.isAtTop()) {
                    sv_top_shadow.setVisibility(View.GONE);
                    sv_bottom_shadow.setVisibility(View.VISIBLE);
                } else if (verticalScrollView.isAtBottom()) {
                    sv_top_shadow.setVisibility(View.VISIBLE);
                    sv_bottom_shadow.setVisibility(View.GONE);
                } else {
                    sv_top_shadow.setVisibility(View.VISIBLE);
                    sv_bottom_shadow.setVisibility(View.VISIBLE);
                }
            }
        });
        // The scroll listener fires only on scroll. So after 500 ms, once layout has measured the
        // heights, the shadows are hidden if the whole text fits without scrolling.
        sv_content.postDelayed(() -> {
            if (tv_content.getHeight() <= sv_content.getHeight()) {
                sv_top_shadow.setVisibility(View.GONE);
                sv_bottom_shadow.setVisibility(View.GONE);
            }
        }, 500);

        //同意
        bt_consent.setOnClickListener(new ConsentClickListener(this, tv_content, sv_content, sv_top_shadow, sv_bottom_shadow));

        //不同意
        bt_disagree.setOnClickListener(view -> {
            // Swaps to the deny panel and wires its two buttons here; pressing disagree again just
            // re-registers the same listeners.
            rela_permission_policy.setVisibility(View.GONE);
            rela_permissionDeny.setVisibility(View.VISIBLE);

            // Final refusal: closes and tells the waiting splash that the policy was rejected,
            // then clears the static reference.
            bt_disagree2.setOnClickListener(view1 -> {
                rela_permissionDeny.setVisibility(View.GONE);
                this.finish();
                if (splashActivity != null) {
                    splashActivity.onPolicyRejected();
                    splashActivity = null;
                }
            });

            // Agreeing from the deny panel closes the dialog, reports agreement to the waiting
            // splash and clears the reference.
            bt_consent2.setOnClickListener(view1 -> {
                this.finish();
                if (splashActivity != null) {
                    splashActivity.onPolicyAgreed();
                    splashActivity = null;
                }
            });
        });
        // AppSettings is opened with the app name string resource. The stored MD5 decides both the
        // title and which tips text is shown.
        String md5_Old = new AppSettings(this, this.getString(R.string.app)).getPrivacyPolicyMd5();
        Logger.debug("DialogWithBgActivity", "PrivacyPolicyContnt md5_Old : " + md5_Old);
        String privacy_policy = StringUtils.isEmpty(md5_Old) ? "个人信息保护指引" : "协议更新提示";
        tv_title.setText(privacy_policy);
        String privacy = StringUtils.isEmpty(md5_Old) ? this.getString(R.string.tips_startup_permission) : this.getString(R.string.tips_startup_permission_update);
        // The builder starts from the same text as privacy, so offsets found in privacy line up
        // with the builder when the links are styled.
        SpannableStringBuilder builder = new SpannableStringBuilder(privacy);
        String vip_login_protocol = this.getString(R.string.vip_login_protocol);
        // Each link is styled only if its label appears in the tips text; a missing label is
        // skipped silently.
        appendClickableLink(privacy, builder, vip_login_protocol, this.getString(R.string.mp_url));
        String privacy_policy2 = this.getString(R.string.privacy_policy);
        appendClickableLink(privacy, builder, privacy_policy2, this.getString(R.string.privacy_url));
        String privacy_children = this.getString(R.string.privacy_children);
        appendClickableLink(privacy, builder, privacy_children, this.getString(R.string.privacy_children_url));
        tv_content.setText(builder);
        // LinkMovementMethod is required for taps on ClickableSpan text to reach onClick.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // Also swallows back presses delivered to the preview layout while it has focus.
        lay_preview.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        });
    }

    /**
     * Colours and makes clickable only the first occurrence of content in privacy, so later
     * repeats of the label stay plain. For example, privacy "Read X and Y" with content "X" gives
     * start 5 and end 6. Clicking opens url in a web view titled with the label.
     */
    public final void appendClickableLink(String privacy, SpannableStringBuilder builder, String content, String url) {
        if (!privacy.contains(content)) {
            return;
        }
        int start = privacy.indexOf(content);
        int end = content.length() + start;
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5A968F")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //除去下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                LinkNavigator.openWebView(DialogWithBgActivity.this, content, url, false, false, null, true);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
