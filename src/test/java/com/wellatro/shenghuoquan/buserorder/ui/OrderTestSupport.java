/*
 * Shared helpers for the order screen tests, built on AppTestBase. Screens are opened through
 * RouterManager routes, and follow() takes the intent that route started, checks its class and
 * builds the screen with Robolectric. placeOrder chains openConfirmOrder, choosePickupPoint and
 * fillAndChooseCoupon, then pays and returns the detail screen, so each step relies on the screen
 * state the previous one left. Steps that trigger loading end with pass(), so callers read views
 * only after background answers and main-looper work have run. submit skips the screens and posts
 * an order straight through the app's model call.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.router.RouterManager;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.taianquan.R;
import com.taianquan.AppTestBase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/** The order screens' tests: screens follow the routes, orders are posted as the app posts them. */
abstract class OrderTestSupport extends AppTestBase {
    /** Background answers, then the refresh animations and layout. */
    static void pass() throws Exception {
        // Three rounds of settle plus one second of main-looper time let chained work run: an
        // answer that posts an animation, which then posts a layout. The final settle drains
        // whatever the last second queued.
        for (int i = 0; i < 3; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    /** Starts the screen the last route opened. */
    static <T extends Activity> T follow(Class<T> screen) throws Exception {
        // getNextStartedActivity returns and consumes the latest started intent, or null if none,
        // which makes next.getComponent() throw when the previous step started no screen. The
        // assert catches a route that opened a different screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, next).setup().get();
        pass();
        return page;
    }

    static ConfirmOrderActivity openConfirmOrder() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // marketing_id 1 matches the marketing entry that submit uses, so screen-placed and
        // directly submitted orders are for the same item.
        params.put("marketing_id", 1);
        RouterManager.getInstance().navigate("/b/user_order/confirm_order", params);
        return follow(ConfirmOrderActivity.class);
    }

    static void choosePickupPoint(ConfirmOrderActivity page) throws Exception {
        page.findViewById(R.id.tv_pickup_point).performClick();
        PickupPointActivity points = follow(PickupPointActivity.class);
        // Picks the first listed pickup point; choosing it must close the picker screen.
        row(points, R.id.rv_pickup_point_list, 0).performClick();
        assertTrue(points.isFinishing());
    }

    static void fillAndChooseCoupon(ConfirmOrderActivity page, int coupon) throws Exception {
        ((EditText) page.findViewById(R.id.et_receiving_name)).setText("张三");
        ((EditText) page.findViewById(R.id.et_receiving_phone)).setText("13800000000");
        page.findViewById(R.id.tv_coupon).performClick();
        ChooseVoucherActivity vouchers = follow(ChooseVoucherActivity.class);
        // coupon is the adapter position of the voucher row, not an amount; placeOrder passes
        // position 1.
        row(vouchers, R.id.rv_voucher_list, coupon).findViewById(R.id.tv_use_immediately).performClick();
        pass();
    }

    /** An order placed as a user places it, paid by the 50 coupon; returns the detail it opens. */
    static OrderDetailActivity placeOrder() throws Exception {
        ConfirmOrderActivity page = openConfirmOrder();
        choosePickupPoint(page);
        fillAndChooseCoupon(page, 1);
        page.findViewById(R.id.tv_pay_now).performClick();
        pass();
        return follow(OrderDetailActivity.class);
    }

    static View row(Activity page, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so this
        // reaches only rows the RecyclerView has laid out; any other position throws a
        // NullPointerException on itemView.
        return ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity page, int list) {
        // Counts the adapter's items rather than the rows on screen, so rows not yet laid out are
        // included.
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Submits an order of marketing 1 at the first pickup point, with a coupon of the given amount (or none). */
    static String submit(String couponAmount) throws Exception {
        JSONObject params = new JSONObject().put("marketing_id", 1).put("take_place_id", 11)
                .put("receiver_name", "张三").put("receiver_mobile", "13800000000");
        // A null amount leaves out coupon_list altogether, so the order is submitted without a
        // coupon.
        if (couponAmount != null) {
            params.put("coupon_list", new org.json.JSONArray().put(new JSONObject().put("amount", couponAmount)));
        }
        String answer = ZhiyueApplication.getInstance().getZhiyueModel().call("order/submit", "params", params.toString());
        // Reads data.orderId from the JSON answer; getJSONObject and getString throw a
        // JSONException when either key is missing.
        return new JSONObject(answer).getJSONObject("data").getString("orderId");
    }
}
