package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.router.RouterManager;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.taianquan.R;

import org.junit.Test;

public class OrderListActivityTest extends OrderTestSupport {
    private OrderListActivity open() throws Exception {
        RouterManager.getInstance().navigate("/b/user_order/order_list", null);
        return follow(OrderListActivity.class);
    }

    @Test
    public void ordersAreListedUnderTheirTab() throws Exception {
        submit(null);
        submit("50");
        String refunded = submit("50");
        ZhiyueApplication.getInstance().getZhiyueModel().call("order/refund", "order_id", refunded);
        OrderListActivity page = open();
        System.out.println("DEBUG orders " + server.table("order"));
        assertEquals(2, rows(page, R.id.rcv_order_list));
        assertEquals(View.GONE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
        page.findViewById(R.id.tv_refund).performClick();
        pass();
        assertEquals(1, rows(page, R.id.rcv_order_list));
        row(page, R.id.rcv_order_list, 0).performClick();
        assertEquals("退款中", text(follow(OrderDetailActivity.class), R.id.order_status_view));
    }

    @Test
    public void aNewUserSeesTheEmptyPage() throws Exception {
        OrderListActivity page = open();
        System.out.println("DEBUG adapter " + ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.rcv_order_list)).getAdapter() + " " + rows(page, R.id.rcv_order_list));
        assertEquals(0, rows(page, R.id.rcv_order_list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.orderlist_empty_view).getVisibility());
    }
}
