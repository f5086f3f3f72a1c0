package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageTicketListActivityTest extends AppTestBase {
    private HomePageTicketListActivity open(ZhiyueModel model) throws Exception {
        Intent intent = new Intent(ZhiyueApplication.getInstance(), HomePageTicketListActivity.class)
                .putExtra("user", model.getUser());
        HomePageTicketListActivity a = Robolectric.buildActivity(HomePageTicketListActivity.class, intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void pagesAShopsCouponsByTwenty() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.login("13800000000");
        for (int i = 0; i < 25; i++) {
            PostTicket t = new PostTicket();
            t.setTitle("券" + i);
            model.createTicket(t);
        }
        HomePageTicketListActivity a = open(model);
        assertEquals(20, a.adapter.getCount());
        assertEquals(View.GONE, a.flBottomButton.getVisibility());

        ListView list = a.homePageTicketList.getRefreshableView();
        ListAdapter rows = list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick(); // the footer loads the next page
        settle();
        assertEquals(25, a.adapter.getCount());
    }

    @Test
    public void aShopWithACompanyCanCreateCoupons() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.login("13800000000");
        model.corporateSave("老王面馆", "0531-1234567");
        HomePageTicketListActivity a = open(model);
        assertEquals(View.VISIBLE, a.flBottomButton.getVisibility());
        assertEquals(0, a.adapter.getCount());
    }
}
