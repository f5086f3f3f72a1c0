/*
 * Tests the role choice screen. A choice is sent to the server, sets the user's occupation and
 * returns a result containing '我的简历'. A failed call keeps the screen open with a toast. A second
 * copy built while the first is alive finishes itself.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JobChooseActivityTest extends AppTestBase {
    @Test
    public void choosingARoleReturnsItsMenu() throws Exception {
        JobChooseActivity page = Robolectric.buildActivity(JobChooseActivity.class).setup().get();
        page.findViewById(R.id.ljc_ll_find_work).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getStringExtra("data").contains("我的简历"));
        // Clicking ljc_ll_find_work sets occupation 2 on the app model's user once the call has
        // settled.
        assertEquals(2, ZhiyueApplication.getInstance().getZhiyueModel().getUser().getOccupation());
    }

    @Test
    public void aFailedCallShowsAToastAndStays() throws Exception {
        JobChooseActivity page = Robolectric.buildActivity(JobChooseActivity.class).setup().get();
        // The server is stopped after setup, so the startup calls have already run and only the
        // choice call fails.
        server.stop();
        page.findViewById(R.id.ljc_ll_want_job).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("选择失败"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSecondPageOverTheFirstCloses() {
        assertFalse(Robolectric.buildActivity(JobChooseActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(JobChooseActivity.class).setup().get().isFinishing());
    }
}
