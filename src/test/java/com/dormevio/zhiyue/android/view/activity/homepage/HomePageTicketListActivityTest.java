/*
 * Tests the coupon list on a user's home page: paging, the create button that shows only when the
 * user has a company, and where a tapped row leads. Data goes through the app's own ZhiyueModel
 * (login, createTicket, corporateSave) against the stub server instead of direct inserts. The open
 * overloads take either the model's signed-in user or any User, such as one fetched with
 * getUserInfo.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketManagerActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomePageTicketListActivityTest extends AppTestBase {
    private HomePageTicketListActivity open(ZhiyueModel model) throws Exception {
        return open(model.getUser());
    }

    private HomePageTicketListActivity open(User user) throws Exception {
        Intent intent = new Intent(ZhiyueApplication.getInstance(), HomePageTicketListActivity.class)
                .putExtra("user", user);
        HomePageTicketListActivity a = Robolectric.buildActivity(HomePageTicketListActivity.class, intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void aPullShowsNewCouponsThatPageByTwenty() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Every test signs in first, so open(model) lists the signed-in user's own coupons.
        model.login("13800000000");
        addCoupons(model, 19);
        HomePageTicketListActivity a = open(model);
        assertEquals(19, a.adapter.getCount());
        // This user has no company saved, so the create button stays hidden.
        assertEquals(View.GONE, a.flBottomButton.getVisibility());

        addCoupons(model, 2);
        // Twenty-one coupons now exist: the pull shows the first page of 20, and the swipe up adds
        // the 21st.
        pull(a.homePageTicketList);
        assertEquals(20, a.adapter.getCount());
        swipeUp(a.homePageTicketList.getRefreshableView());
        assertEquals(21, a.adapter.getCount());
    }

    private static void addCoupons(ZhiyueModel model, int count) throws Exception {
        // i restarts at 0 on each call, so titles repeat across calls: after 19 and then 2, "券0"
        // and "券1" each appear twice. The paging asserts count rows only.
        for (int i = 0; i < count; i++) {
            PostTicket t = new PostTicket();
            t.setTitle("券" + i);
            model.createTicket(t);
        }
    }

    @Test
    public void aShopWithACompanyCanCreateCoupons() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.login("13800000000");
        // Saving a company for the user is what makes the create button visible. No coupons exist,
        // so the list is empty.
        model.corporateSave("老王面馆", "0531-1234567", "人民路 1 号");
        HomePageTicketListActivity a = open(model);
        assertEquals(View.VISIBLE, a.flBottomButton.getVisibility());
        assertEquals(0, a.adapter.getCount());
    }

    @Test
    public void aRowOpensTheOwnersCouponToManageAndAnothersToBuy() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.login("13800000000");
        PostTicket t = new PostTicket();
        t.setTitle("双人套餐");
        model.createTicket(t);
        HomePageTicketListActivity mine = open(model);
        ListView list = mine.homePageTicketList.getRefreshableView();
        // The first row is built from the list's adapter and clicked. Because the coupon is the
        // viewer's own, it starts MyTicketManagerActivity for result.
        list.getAdapter().getView(0, null, list).performClick();
        Intent manage = shadowOf(mine).getNextStartedActivityForResult().intent;
        MyTicketManagerActivity manager = Robolectric.buildActivity(MyTicketManagerActivity.class, manage).setup().get();
        assertEquals("双人套餐", manager.titleView.getText().toString());

        Map<String, Object> other = new LinkedHashMap<>();
        other.put("name", "老李");
        // insert writes the new row's id back into the same map, which the lines below read with
        // other.get("id").
        server.insert("user", other);
        Map<String, Object> theirs = new LinkedHashMap<>();
        theirs.put("id", "77");
        theirs.put("ticketId", 77L);
        // The ticket stores its owner as a Long parsed from the user's string id, while the row id
        // "77" is a string and ticketId is the long 77.
        theirs.put("userId", Long.parseLong((String) other.get("id")));
        theirs.put("title", "老李的券");
        theirs.put("status", 1);
        theirs.put("price", 0.0);
        server.insert("ticket", theirs);
        // The list now belongs to another user, so tapping their coupon starts
        // TicketDetailsActivity plainly, not for result, with ticketId as a long extra.
        HomePageTicketListActivity shop = open(model.getUserInfo((String) other.get("id")));
        list = shop.homePageTicketList.getRefreshableView();
        list.getAdapter().getView(0, null, list).performClick();
        Intent details = shadowOf(shop).getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(77L, details.getLongExtra("ticketId", 0));
    }
}
