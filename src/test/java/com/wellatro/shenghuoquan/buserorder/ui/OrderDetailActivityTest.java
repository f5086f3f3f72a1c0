/*
 * Checks the order detail page, which is opened by route with an order id and then followed to the
 * started activity. Orders come from submit, and the page shows the status, pickup place and
 * receiver that the server returns. The tests cover asking for a refund, dialling the shop once
 * every declared permission is granted, and an id the server does not know, which leaves the
 * status empty and shows the server's message.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.router.RouterManager;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OrderDetailActivityTest extends OrderTestSupport {
    /**
     * Opens the page the way the app does, through the router path with an "order_id" parameter,
     * and not by building an intent by hand.
     */
    private OrderDetailActivity open(String orderId) throws Exception {
        RouterManager.getInstance().navigate("/b/user_order/order_detail", Map.of("order_id", orderId));
        return follow(OrderDetailActivity.class);
    }

    @Test
    public void aPaidOrderIsShownAndCanBeRefunded() throws Exception {
        // The page shows "待自提" (waiting for pickup) for the order submitted here.
        String orderId = submit("50");
        OrderDetailActivity page = open(orderId);
        assertEquals("待自提", text(page, R.id.order_status_view));
        assertEquals("东门便利店", text(page, R.id.tv_place_name));
        assertEquals("收货人 张三 13800000000", text(page, R.id.consignee_info_view));
        page.findViewById(R.id.tv_refund).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the refund; the page then shows "已申请退款" (refund requested)
        // and the status "退款中" (refunding).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass();
        assertEquals("已申请退款", ShadowToast.getTextOfLatestToast());
        assertEquals("退款中", text(page, R.id.order_status_view));
    }

    @Test
    public void contactingTheShopDialsOnceThePermissionsAreGranted() throws Exception {
        OrderDetailActivity page = open(submit(null));
        // The user allows all the app asks for; a device grants only what the manifest declares.
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are read from the manifest, so the test grants only what the app
        // declares.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The six permissions listed must be declared, or granting what is declared would not
        // cover them.
        assertTrue(Arrays.asList(declared).containsAll(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        shadowOf(app).grantPermissions(declared);
        page.findViewById(R.id.tv_contact).performClick();
        // The dial intent is read from the application, where the click is expected to record it.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void anOrderOfNobodyShowsTheServersAnswer() throws Exception {
        // The server has no order "404", so its answer "订单不存在" (order does not exist) appears as a
        // toast and the status stays empty.
        OrderDetailActivity page = open("404");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.order_status_view));
    }
}
