/*
 * Click handler for a clerk row's delete button. It holds the adapter and the row's clerk, and on
 * click opens a confirmation dialog with OK and cancel labels, wiring in a DeleteConfirmListener
 * built from this listener. Nothing is removed until that listener fires.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.taianquan.R;

import lib.shared.base.core.view.dialog.DialogUtils;

public class DeleteClickListener implements View.OnClickListener {
    public final ClerkManagerActivity.ClerkAdapter adapter;
    public final ClerkBean clerk;

    public DeleteClickListener(ClerkManagerActivity.ClerkAdapter adapter, ClerkBean clerk) {
        this.adapter = adapter;
        this.clerk = clerk;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showDialog(adapter.activity, adapter.activity.getLayoutInflater(),
                "是否删除该店员？", "", adapter.activity.getString(R.string.btn_ok),
                adapter.activity.getString(R.string.btn_cancel),
                true, new DeleteConfirmListener(DeleteClickListener.this), null);
    }
}
