/*
 * Drives the order list screen the way a user reaches it. Orders are placed through the
 * confirm-order flow, and the list is opened by its route. After pass() lets answers and
 * animations settle, the test checks the row count per page, the refund and normal tabs, and the
 * empty view.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.router.RouterManager;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderListActivityTest extends OrderTestSupport {
    private OrderListActivity open() throws Exception {
        RouterManager.getInstance().navigate("/b/user_order/order_list", null);
        return follow(OrderListActivity.class);
    }

    @Test
    public void ordersPageByTenAndAreListedUnderTheirTab() throws Exception {
        // Twelve orders are placed, so the first load shows 10 rows and the swipe up must bring
        // the count to 12.
        for (int i = 0; i < 12; i++) {
            placeOrder();
        }
        OrderListActivity page = open();
        assertEquals(10, rows(page, R.id.rcv_order_list));
        swipeUp(page.findViewById(R.id.smart_refresh));
        pass();
        assertEquals(12, rows(page, R.id.rcv_order_list));
        // Row 11 is the last of the 12 loaded; its detail screen's refund button raises a dialog,
        // and its positive button is pressed.
        row(page, R.id.rcv_order_list, 11).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        detail.findViewById(R.id.tv_refund).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass();
        // Back on the list, the refund tab must now hold just that one order, while the normal tab
        // shows the first page of 10 with the empty view hidden.
        page.findViewById(R.id.tv_refund).performClick();
        pass();
        assertEquals(1, rows(page, R.id.rcv_order_list));
        page.findViewById(R.id.tv_normal).performClick();
        pass();
        assertEquals(10, rows(page, R.id.rcv_order_list));
        assertEquals(View.GONE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
    }

    @Test
    public void aNewUserSeesTheEmptyPage() throws Exception {
        OrderListActivity page = open();
        assertEquals(0, rows(page, R.id.rcv_order_list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
    }
}
