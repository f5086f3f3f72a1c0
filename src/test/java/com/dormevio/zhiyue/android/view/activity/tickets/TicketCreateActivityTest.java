package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.common.base.core.view.business.ticket.TicketBasicInfoFragment;
import app.common.base.core.view.business.ticket.TicketContactInfoFragment;

public class TicketCreateActivityTest extends AppTestBase {
    private TicketCreateActivity start(Intent intent) throws Exception {
        TicketCreateActivity a = Robolectric.buildActivity(TicketCreateActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private Intent startedBy(java.util.function.Consumer<Activity> starter) {
        Activity host = TicketTestData.host();
        starter.accept(host);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void createsACouponInTwoSteps() throws Exception {
        TicketTestData.model().login("13800000000");
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startForProfile(h, 1099, 2, null)));

        a.nextButton.performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        a.basicInfoFragment.titleInput.setText("双人套餐");
        a.basicInfoFragment.priceInput.setText("20000");
        a.nextButton.performClick();
        assertEquals("售价不能超过一万元", ShadowToast.getTextOfLatestToast());
        a.basicInfoFragment.priceInput.setText("9.9");
        a.nextButton.performClick();
        settle();
        assertEquals("联系信息", a.titleView.getText().toString());

        a.contactInfoFragment.shopNameInput.setText("老王面馆");
        a.nextButton.performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        a.contactInfoFragment.addressInput.setText("人民路 1 号");
        a.nextButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("双人套餐", server.table("ticket").get(0).get("title"));
        assertEquals(9.9, (Double) server.table("ticket").get(0).get("price"), 0.001);
    }

    @Test
    public void editsTheContactPartOfACoupon() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startEditContact(h, ticket, 1097)));
        assertEquals("老王面馆", a.contactInfoFragment.shopNameInput.getText().toString());
        a.contactInfoFragment.shopNameInput.setText("新面馆");
        a.nextButton.performClick();
        settle();
        assertEquals("新面馆", TicketTestData.model().getTicket(ticket.getTicketId(), "").getShopName());
        assertEquals("双人套餐", TicketTestData.model().getTicket(ticket.getTicketId(), "").getTitle());
    }

    @Test
    public void anAnonymousUserWhoDoesNotSignInLeaves() throws Exception {
        Intent intent = startedBy(h -> TicketCreateActivity.startForProfile(h, 1099, 1, null));
        TicketCreateActivity a = start(intent);
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
