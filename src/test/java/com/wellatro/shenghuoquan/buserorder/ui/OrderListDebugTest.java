package com.wellatro.shenghuoquan.buserorder.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.router.RouterManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class OrderListDebugTest extends OrderTestSupport {
    @Test
    public void debug() throws Exception {
        long t = System.currentTimeMillis();
        submit(null);
        System.out.println("DEBUG submit ms " + (System.currentTimeMillis() - t));
        RouterManager.getInstance().navigate("/b/user_order/order_list", null);
        OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SmartRefreshLayout srl = page.findViewById(R.id.smart_refresh);
        System.out.println("DEBUG state0 " + srl.getState() + " " + srl.isAttachedToWindow() + " h=" + srl.getHeight());
        for (int i = 0; i < 6; i++) {
            t = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println("DEBUG state" + (i + 1) + " " + srl.getState() + " ms " + (System.currentTimeMillis() - t));
        }
        settle();
        System.out.println("DEBUG rows " + rows(page, R.id.rcv_order_list));
        srl.autoRefresh();
        System.out.println("DEBUG after autoRefresh " + srl.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("DEBUG later " + srl.getState());
        page.onRefresh(srl);
        settle();
        System.out.println("DEBUG rows after onRefresh " + rows(page, R.id.rcv_order_list));
    }
}
