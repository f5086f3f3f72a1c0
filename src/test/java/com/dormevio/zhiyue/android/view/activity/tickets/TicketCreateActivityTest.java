/*
 * Exercises the two-page coupon editor: a basic page with title and price, then a contact page
 * with shop name and address, both passed with the same next button. Each test builds its intent
 * with startedBy, which runs one of the activity's static starters on a host and takes the
 * for-result intent it recorded. The tests cover validation toasts and saving a new coupon to the
 * stub server's ticket table. They also cover filling the contact page first from the company
 * profile and then from the last coupon, editing one page of an existing coupon, and leaving when
 * sign-in is declined.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageTicketListActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.common.base.core.view.business.ticket.TicketBasicInfoFragment;
import app.common.base.core.view.business.ticket.TicketContactInfoFragment;

public class TicketCreateActivityTest extends AppTestBase {
    /**
     * Builds the editor from an intent and settles, so every test starts from the same path.
     */
    private TicketCreateActivity start(Intent intent) throws Exception {
        TicketCreateActivity a = Robolectric.buildActivity(TicketCreateActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Taking a Consumer lets each test choose the starter and its arguments while the host and the
     * intent lookup stay the same.
     */
    private Intent startedBy(java.util.function.Consumer<Activity> starter) {
        Activity host = TicketTestData.host();
        starter.accept(host);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void createsACouponInTwoSteps() throws Exception {
        // Signs in first; without this the editor asks for login, as the last test shows.
        TicketTestData.model().login("13800000000");
        // 1099 and 2 are passed to startForProfile as given, and null means no company profile.
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startForProfile(h, 1099, 2, null)));

        a.nextButton.performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        a.basicInfoFragment.titleInput.setText("双人套餐");
        // A price of 20000 is over the ten-thousand cap, so the page refuses to advance; 9.9 then
        // passes.
        a.basicInfoFragment.priceInput.setText("20000");
        a.nextButton.performClick();
        assertEquals("售价不能超过一万元", ShadowToast.getTextOfLatestToast());
        a.basicInfoFragment.priceInput.setText("9.9");
        a.nextButton.performClick();
        settle();
        assertEquals("联系信息", a.titleView.getText().toString());

        a.contactInfoFragment.shopNameInput.setText("老王面馆");
        a.nextButton.performClick();
        // A shop name alone is not enough, because the address is also required.
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        a.contactInfoFragment.addressInput.setText("人民路 1 号");
        a.nextButton.performClick();
        settle();
        // Saving finishes with RESULT_OK and writes the title and price to the ticket table. The
        // price comes back as a Double and is compared with a tolerance.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("双人套餐", server.table("ticket").get(0).get("title"));
        assertEquals(9.9, (Double) server.table("ticket").get(0).get("price"), 0.001);
    }

    @Test
    public void aProfileWithoutCompanyStartsWithAnEmptyContactPage() throws Exception {
        TicketTestData.model().login("13800000000");
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startForProfile(h, 1099, 2, new VoCorporateProfile())));
        a.basicInfoFragment.titleInput.setText("双人套餐");
        a.basicInfoFragment.priceInput.setText("9.9");
        a.nextButton.performClick();
        settle();
        assertEquals("联系信息", a.titleView.getText().toString());
        // An empty profile leaves the shop name blank on the contact page.
        assertEquals("", a.contactInfoFragment.shopNameInput.getText().toString());
    }

    /** Opens the signed-in user's coupon page and taps its create button. */
    private TicketCreateActivity createFromShopPage() throws Exception {
        // The list page gets the signed-in user in its "user" extra, and its bottom button starts
        // the editor for a result.
        Intent list = new Intent(ZhiyueApplication.getInstance(), HomePageTicketListActivity.class)
                .putExtra("user", TicketTestData.model().getUser());
        HomePageTicketListActivity page = Robolectric.buildActivity(HomePageTicketListActivity.class, list).setup().get();
        settle();
        page.textBtnBottom.performClick();
        return start(shadowOf(page).getNextStartedActivityForResult().intent);
    }

    @Test
    public void theCompanyAndThenTheFirstCouponFillTheContactPage() throws Exception {
        TicketTestData.model().login("13800000000");
        // The company is saved first through its own edit screen, so the first coupon's contact
        // page has something to fill from.
        CorporateHomeEditActivity company = Robolectric.buildActivity(CorporateHomeEditActivity.class,
                startedBy(h -> CorporateHomeEditActivity.startCreate(h, 1, TicketTestData.model().getUserId()))).setup().get();
        company.nameInput.setText("老王面馆");
        company.addressInput.setText("人民路 1 号");
        company.saveButton.performClick();
        settle();

        TicketCreateActivity first = createFromShopPage();
        first.basicInfoFragment.titleInput.setText("双人套餐");
        first.nextButton.performClick();
        settle();
        // The first coupon's contact page is filled from the company's name and address.
        assertEquals("老王面馆", first.contactInfoFragment.shopNameInput.getText().toString());
        assertEquals("人民路 1 号", first.contactInfoFragment.addressInput.getText().toString());
        // The address is changed before saving, so the next coupon shows which source it used.
        first.contactInfoFragment.addressInput.setText("人民路 1 号东门");
        first.nextButton.performClick();
        settle();

        TicketCreateActivity second = createFromShopPage();
        second.basicInfoFragment.titleInput.setText("单人套餐");
        second.nextButton.performClick();
        settle();
        // The second coupon takes the address saved with the first coupon rather than the
        // company's.
        assertEquals("人民路 1 号东门", second.contactInfoFragment.addressInput.getText().toString());
    }

    @Test
    public void editsTheBasicPartOfACouponInPlace() throws Exception {
        VoTicket first = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        VoTicket second = TicketTestData.createTicket(server, "单人套餐", 5f);
        // startEditBasic opens on the basic page with the coupon's current values; 1097 is passed
        // as given.
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startEditBasic(h, second, 1097)));
        assertEquals("单人套餐", a.basicInfoFragment.titleInput.getText().toString());
        a.basicInfoFragment.titleInput.setText("单人午餐");
        a.nextButton.performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Still 2 tickets, because the edit updates the coupon in place. The shop name is kept and
        // the other coupon is untouched.
        assertEquals(2, server.table("ticket").size());
        VoTicket edited = TicketTestData.model().getTicket(second.getTicketId(), "");
        assertEquals("单人午餐", edited.getTitle());
        assertEquals("老王面馆", edited.getShopName());
        assertEquals("双人套餐", TicketTestData.model().getTicket(first.getTicketId(), "").getTitle());
    }

    @Test
    public void editsTheContactPartOfACoupon() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        // startEditContact opens straight on the contact page, and one next click saves.
        TicketCreateActivity a = start(startedBy(h -> TicketCreateActivity.startEditContact(h, ticket, 1097)));
        assertEquals("老王面馆", a.contactInfoFragment.shopNameInput.getText().toString());
        a.contactInfoFragment.shopNameInput.setText("新面馆");
        a.nextButton.performClick();
        settle();
        assertEquals("新面馆", TicketTestData.model().getTicket(ticket.getTicketId(), "").getShopName());
        // Editing the contact page leaves the title unchanged.
        assertEquals("双人套餐", TicketTestData.model().getTicket(ticket.getTicketId(), "").getTitle());
    }

    @Test
    public void anAnonymousUserWhoDoesNotSignInLeaves() throws Exception {
        // No one signs in here, so the editor asks for login as soon as it opens.
        Intent intent = startedBy(h -> TicketCreateActivity.startForProfile(h, 1099, 1, null));
        TicketCreateActivity a = start(intent);
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returning RESULT_CANCELED from login finishes the editor.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
