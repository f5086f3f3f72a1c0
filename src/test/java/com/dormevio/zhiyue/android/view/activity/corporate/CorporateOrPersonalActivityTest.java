/*
 * Walks the screen that chooses between a company account and a personal account down both paths,
 * against the stub server from the test base. open() builds a plain caller activity and has
 * CorporateOrPersonalActivity start itself for result from that caller. It then builds the screen
 * from the intent the caller recorded, so the screen gets the same extras a real caller would
 * pass. The company test runs the edit screen and hands its result back by hand, and the personal
 * test answers the personal screen with a cancel.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CorporateOrPersonalActivityTest extends AppTestBase {
    private CorporateOrPersonalActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 2 is only passed along. Robolectric records the start without launching
        // anything, so the next line builds the screen itself from getNextStartedActivity.
        CorporateOrPersonalActivity.startForResult(caller, 2);
        return Robolectric.buildActivity(CorporateOrPersonalActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCompanyIsFilledInFirstThenTheUserIsUplevelled() throws Exception {
        CorporateOrPersonalActivity page = open();
        page.findViewById(R.id.tv_btn_submit).performClick();
        settle();
        // With no company on the server yet, submit opens the edit screen for result, and the test
        // expects request code 10086.
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10086, edit.requestCode);
        CorporateHomeEditActivity editPage = Robolectric.buildActivity(CorporateHomeEditActivity.class, edit.intent).setup().get();
        editPage.nameInput.setText("星河餐饮");
        editPage.saveButton.performClick();
        settle();
        // Results are not passed between Robolectric activities, so the edit screen's result code
        // and intent go to the page through receiveResult, keyed by the intent the page started.
        shadowOf(page).receiveResult(edit.intent, shadowOf(editPage).getResultCode(), shadowOf(editPage).getResultIntent());
        assertEquals(10081, shadowOf(page).getResultCode());
        assertEquals("星河餐饮", server.table("corporate").get(0).get("name"));

        // Second pass: the company saved above now exists, so submit on a fresh screen sets 10081
        // and the server's user row ends with isCorporate true.
        CorporateOrPersonalActivity again = open();
        again.findViewById(R.id.tv_btn_submit).performClick();
        settle();
        assertEquals(10081, shadowOf(again).getResultCode());
        assertEquals(true, server.find("user", again.zhiyueModel.getUserId()).get("isCorporate"));
    }

    @Test
    public void thePersonalPathEndsWhateverItsScreenReturns() {
        CorporateOrPersonalActivity page = open();
        page.findViewById(R.id.ll_cop_is_personal).performClick();
        page.findViewById(R.id.tv_btn_submit).performClick();
        ShadowActivity.IntentForResult personal = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WhatICanDoActivity.class.getName(), personal.intent.getComponent().getClassName());
        // Even a cancelled personal screen ends the chooser with 10082 and finishes it.
        shadowOf(page).receiveResult(personal.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(10082, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
