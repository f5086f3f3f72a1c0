/*
 * Shows a full-screen splash ad and then moves on to the main screen. Any of these triggers the
 * move: the ad closing, the ad failing to load, the skip button, a timeout, or the user coming
 * back after the page has stopped. onCreate picks a layout from an A/B flag and schedules the
 * timeout message. It then builds the listener, creates and prepares the ad loader, loads the ad
 * into the container and reports a splash event. All exits go through goToMainActivity, whose
 * isFinishing guard turns several triggers into a single transition.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import base.app.ad.SplashAdListener;
import base.app.ad.SplashAdLoader;
import base.app.ad.splash.SplashAdHolder;
import base.app.ad.splash.SplashAdUtils;
import base.app.core.common.os.handler.MessageHandler;
import base.app.core.common.util.BuildConfig;
import app.common.base.core.util.Logger;
import base.app.core.common.view.task.EventReporter;

/**
 * 开屏广告页面
 */
public class SplashTTAdActivity extends ZhiyueActivity implements MessageHandler.Callback {

    private static final String TAG = "SplashTTAdActivity";

    /**
     * 页面停止后再次回到前台时直接跳转主页面
     */
    public boolean forceGoMain;
    /*
     * 广告是否已加载，为 false 时超时后跳转主页面
     */
    public boolean adLoaded;

    public SplashAdLoader splashAd;
    public SplashAdListener splashListener;

    public FrameLayout splashContainer;
    public Button skipButton;// 跳过按钮
    public final MessageHandler timeoutHandler = new MessageHandler(this);

    @Override
    public void initImmersionBar() {
        // 仅在支持状态栏深色字体时设置
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    public final int getTimeoutMillis() {
        // The timeout is 50 seconds in debug builds and 10 seconds otherwise.
        return BuildConfig.DEBUG ? 50000 : 10000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "SplashTTAdActivity onCreate");
        ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
        // When isUxAbtest() returns 1 the UX variant layout is used. Both layouts are expected to
        // have splash_container, which is looked up again below for either branch.
        if (zhiyueApplication.getZhiyueModel().isUxAbtest() == 1) {
            setContentView(R.layout.activity_tt_ad_splash_ux);
            splashContainer = findViewById(R.id.splash_container);
        } else {
            setContentView(R.layout.activity_tt_ad_splash);
        }
        splashContainer = findViewById(R.id.splash_container);
        // 跳过按钮设置
        skipButton = findViewById(R.id.btn_skip);
        // The skip button may be absent from a layout, so it is only wired when found.
        if (skipButton != null) {
            skipButton.setOnClickListener(view -> goToMainActivity());
        }

        // 超时处理
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, getTimeoutMillis());
        // initListener must run before loadSplashAd, because the loader's constructor receives
        // splashListener; reversing the order would hand it null.
        initListener();
        loadSplashAd();

        String slotId = zhiyueApplication.getAppConfig().getAdConfig().getAdSplashSlot();
        Logger.verbose(TAG, "Load slot " + slotId + " userId: " + zhiyueApplication.getZhiyueModel().getUserId());

        // prepare receives the slot id and user id before loadAdAndShow renders into the
        // container.
        splashAd.prepare(this, slotId, zhiyueApplication.getZhiyueModel().getUserId());
        splashAd.getSplashAd().loadAdAndShow(splashContainer);

        // 上报开屏事件
        EventReporter er = new EventReporter();
        // Builds a JSON object text in which the appId key holds the splash slot id. For slot S
        // and device D it gives {"appId":"S","deviceId":"D"}.
        String contentValue = "{\"appId\":\"" + slotId + "\",\"deviceId\":\"" + zhiyueApplication.getZhiyueModel().getDeviceId() + "\"}";
        er.report("2", "splash", contentValue);
    }

    private final static int MSG_TIMEOUT = 0x01;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public void handleMessage(Message msg) {
        // The timeout only redirects while adLoaded is false; otherwise the ad's own callbacks
        // decide when to leave.
        if (msg.what == MSG_TIMEOUT) {
            if (!adLoaded) {// 如果当前没有加载广告，则直接跳转主页面
                showToast("广告已超时，跳到主页面");
                goToMainActivity();
            }
        }
    }

    public void loadSplashAd() {
        String appId = ZhiyueApplication.getInstance().getAppConfig().getAdConfig().getAdAppId();
        Logger.verbose(TAG, "Load ad " + appId);
        splashAd = new SplashAdLoader(this, appId, splashListener);
    }

    public void initListener() {
        Logger.verbose(TAG, "Load onbid api");
        // When the ad closes, the splash animation is started if SplashAdHolder holds an ad, and
        // then the page leaves. A load failure leaves at once. A successful load records the time,
        // marks the ad loaded so the timeout no longer leaves, and shows the skip button.
        splashListener = new SplashAdListener() {
            @Override
            public void onSplashClosed() {
                showToastFor(SplashTTAdActivity.this, "广告完成");
                Logger.debug(TAG, "onSplashClosed");
                if (SplashAdHolder.splashAd != null) {
                    // Any Throwable from the animation is caught, so finishToMain still runs.
                    try {
                        SplashAdUtils.getInstance(getApplicationContext()).startSplashAnimation(
                                SplashAdHolder.splashAd.getSplashView(), getWindow().getDecorView());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                finishToMain(SplashTTAdActivity.this);
            }

            @Override
            public void onSplashAdFailToLoad() {
                showToastFor(SplashTTAdActivity.this, "广告加载失败");
                Logger.debug(TAG, "onSplashAdFailToLoad");
                finishToMain(SplashTTAdActivity.this);
            }

            @Override
            public void onSplashAdLoaded() {
                showToastFor(SplashTTAdActivity.this, "广告加载成功");
                Logger.info(TAG, "load splash ad success ");
                // 记录广告加载成功时间
                ZhiyueApplication.adLoadedTime = System.currentTimeMillis();
                adLoaded = true;

                // The skip button becomes visible only after the ad has loaded.
                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }
            }


        };
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume  mForceGoMain : " + forceGoMain);
        // forceGoMain is set in onStop, so returning to this page after it stopped drops any
        // pending timeout and goes straight to the main screen.
        if (forceGoMain) {
            timeoutHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
        forceGoMain = true;
    }

    public final void showToast(String msg) {
        // Toasts appear only in debug builds, while the message is always logged.
        if (BuildConfig.DEBUG) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        Logger.debug(TAG, "showToast msg  : " + msg);
    }

    /**
     * 跳转到主页面
     */
    public final void goToMainActivity() {
        // Skip, timeout and ad callbacks can all fire, and this guard makes every call after the
        // first a no-op.
        if (isFinishing()) {
            return;
        }
        Logger.debug(TAG, "goToMainActivity");
        // This page is finished before the main screen starts, and both use a fade animation.
        finish();
        startMainActivity();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the splash page for a result, puts codeId in the intent, and fades the transition.
     */
    public static void launchForResult(Activity context, String codeId, int requestCode) {
        Logger.debug(TAG, "SplashTTAdActivity startForResult");
        Intent intent = new Intent(context, SplashTTAdActivity.class);
        intent.putExtra("codeId", codeId);
        context.startActivityForResult(intent, requestCode);
        // 给开屏注入淡入淡出动画
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Static helpers called from the anonymous listener so that they act on the given activity
     * instance.
     */
    private static void showToastFor(SplashTTAdActivity context, String msg) {
        context.showToast(msg);
    }

    private static void finishToMain(SplashTTAdActivity splashTTAdActivity) {
        splashTTAdActivity.goToMainActivity();
    }
}
