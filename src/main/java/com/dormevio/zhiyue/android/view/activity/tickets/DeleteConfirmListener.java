/*
 * Confirm handler for the delete-clerk dialog: when pressed, it passes the bound clerk's user id
 * to ClerkManagerActivity.removeClerk, reaching the activity through the DeleteClickListener it
 * was built with.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import lib.shared.base.core.view.dialog.DialogUtils;

public class DeleteConfirmListener implements DialogUtils.ButtonListener {
    public final DeleteClickListener listener;

    public DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // the adapter's activity is the owning ClerkManagerActivity
        ((ClerkManagerActivity) listener.adapter.activity).removeClerk(listener.clerk.getClerkUserid());
    }
}
