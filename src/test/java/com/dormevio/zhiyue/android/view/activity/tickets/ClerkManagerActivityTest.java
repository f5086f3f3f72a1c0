/*
 * Drives the clerk list of a shop's coupons. Position 0 is an add row that opens a phone dialog,
 * and each later row shows a clerk as name plus phone in full-width brackets. Users are created on
 * the stub server first, because a clerk is added by a registered phone. The first test adds two
 * clerks, removes one after confirming, and pulls to see a clerk added through the model directly;
 * the second checks that an empty or unregistered phone leaves only the add row.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClerkManagerActivityTest extends AppTestBase {
    /**
     * TicketTestData.host() supplies the starting activity; launch records the intent there, and
     * the screen is built from it.
     */
    private ClerkManagerActivity open() throws Exception {
        android.app.Activity h = TicketTestData.host();
        ClerkManagerActivity.launch(h);
        ClerkManagerActivity a = Robolectric.buildActivity(ClerkManagerActivity.class,
                shadowOf(h).getNextStartedActivity()).setup().get();
        settle();
        return a;
    }

    private void add(ClerkManagerActivity a, String phone) throws Exception {
        // Clicking position 0 opens the add dialog, and the latest dialog is taken to be that one.
        a.adapter.getView(0, null, a.clerkList.getRefreshableView()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input_telephone)).setText(phone);
        // The right-hand button submits the phone, and settling lets the server's answer reach the
        // list.
        d.findViewById(R.id.tv_btn_right).performClick();
        settle();
    }

    private String row(ClerkManagerActivity a, int position) {
        return ((TextView) a.adapter.getView(position, null, a.clerkList.getRefreshableView())
                .findViewById(R.id.cmli_tv_name)).getText().toString();
    }

    @Test
    public void addsClerksByPhoneRemovesOneAfterConfirmingAndAPullShowsTheShopsNewOnes() throws Exception {
        TicketTestData.user(server, "小王", "13800000001");
        TicketTestData.user(server, "小李", "13800000002");
        ClerkManagerActivity a = open();
        // Before any clerk is added, the list holds only the add row.
        assertEquals(1, a.adapter.getCount());

        add(a, "13800000001");
        add(a, "13800000002");
        // Each clerk is appended after the add row, so two adds give 3 rows with the first one
        // added at position 1.
        assertEquals(3, a.adapter.getCount());
        assertEquals("小王（13800000001）", row(a, 1));

        // The clear button asks first; only the positive button deletes. Afterwards 小李 moves up to
        // position 1 and the server keeps one clerk.
        a.adapter.getView(1, null, a.clerkList.getRefreshableView()).findViewById(R.id.cmli_tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, a.adapter.getCount());
        assertEquals("小李（13800000002）", row(a, 1));
        assertEquals(1, server.table("clerk").size());

        TicketTestData.user(server, "小张", "13800000003");
        TicketTestData.model().ticketsAddClerk("13800000003"); // added from the shop's other device
        // The pull reloads from the server, so the clerk added outside the screen shows at
        // position 2.
        pull(a.clerkList);
        assertEquals("小张（13800000003）", row(a, 2));
    }

    @Test
    public void anUnregisteredOrEmptyPhoneAddsNobody() throws Exception {
        ClerkManagerActivity a = open();
        // An empty phone gives a prompt toast.
        add(a, "");
        assertEquals("请输入店员生活圈注册手机号", ShadowToast.getTextOfLatestToast());
        add(a, "13812345678");
        // An unknown phone's toast carries the not-registered text, the dialog stays open for
        // another try, and the list is unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该手机号未注册"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, a.adapter.getCount());
    }
}
