package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.router.RouterManager;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taianquan.R;

import org.junit.Test;

public class OrderListActivityTest extends OrderTestSupport {
    private OrderListActivity open() throws Exception {
        RouterManager.getInstance().navigate("/b/user_order/order_list", null);
        return refreshed(follow(OrderListActivity.class));
    }

    /** The refresh the list's pull (or its autoRefresh) asks for; the layout's animation doesn't run here. */
    private OrderListActivity refreshed(OrderListActivity page) throws Exception {
        page.onRefresh((SmartRefreshLayout) page.findViewById(R.id.smart_refresh));
        pass();
        return page;
    }

    @Test
    public void ordersAreListedUnderTheirTab() throws Exception {
        submit(null);
        submit("50");
        String refunded = submit("50");
        ZhiyueApplication.getInstance().getZhiyueModel().call("order/refund", "order_id", refunded);
        OrderListActivity page = open();
        assertEquals(2, rows(page, R.id.rcv_order_list));
        assertEquals(View.GONE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
        page.findViewById(R.id.tv_refund).performClick();
        refreshed(page);
        assertEquals(1, rows(page, R.id.rcv_order_list));
        row(page, R.id.rcv_order_list, 0).performClick();
        assertEquals("退款中", text(follow(OrderDetailActivity.class), R.id.order_status_view));
    }

    @Test
    public void aNewUserSeesTheEmptyPage() throws Exception {
        OrderListActivity page = open();
        assertEquals(0, rows(page, R.id.rcv_order_list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
    }
}
