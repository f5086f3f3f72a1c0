/*
 * Shows a list of coupons: the activity inflates its layout, wraps the root view in a
 * TicketListController, and forwards pause, resume and destroy to that controller. On devices that
 * support dark status-bar text, the status bar is white with dark icons.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.common.base.core.view.page.ticket.TicketListController;

/**
 * @desc :优惠券列表
 */
public class TicketListActivity extends FrameActivityBase {

    public TicketListController ticketFragment;

    /**
     * Starts the list with startActivity and does not wait for a result.
     */
    public static void startTicketList(Context context, int type, int tabId) {
        Intent intent = new Intent(context, TicketListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views use it.
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_ticket_list);
        ZhiyueApplication.getInstance().getModel();
        int type = getIntent().getIntExtra("type", 1);
        getIntent().getIntExtra("tabId", 0);

        configureLayout(false);
        View rootView = findViewById(R.id.ll_atl_main);
        // Created after setContentView, because the controller needs the already-inflated root
        // view; it lists the coupons of the type the list was started with, and init receives the
        // saved state so the list can restore itself.
        ticketFragment = new TicketListController(this, rootView, "", type, true);
        ticketFragment.init(savedInstanceState, null);
    }

    /**
     * 沉浸式添加白色状态栏
     */
    @Override
    public void initImmersionBar() {

        // On devices without dark status-bar text the method returns early and keeps the default
        // bar, since a white bar would hide light icons.
        if (!ImmersionBar.isSupportStatusBarDarkFont())
            return;
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is only assigned in onCreateContent, so each lifecycle forward checks
        // that it exists before calling it.
        if (ticketFragment != null) {
            ticketFragment.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ticketFragment != null) {
            ticketFragment.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticketFragment != null) {
            ticketFragment.resume(null, true);
        }
    }
}
