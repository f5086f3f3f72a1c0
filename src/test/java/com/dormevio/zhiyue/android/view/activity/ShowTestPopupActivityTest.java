/*
 * Checks that each popup button on the test-popup screen sends its request to the fake server and
 * shows a matching toast, and that the back image closes the screen. Clicks must be followed by
 * `settle()` before the toast is read.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShowTestPopupActivityTest extends AppTestBase {
    @Test
    public void eachButtonAsksTheServerForItsPopup() throws Exception {
        ShowTestPopupActivity a = Robolectric.buildActivity(ShowTestPopupActivity.class).setup().get();
        a.findViewById(R.id.btn_ticket).performClick();
        settle();
        assertEquals("调取了优惠券弹窗", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_hot).performClick();
        settle();
        assertEquals("调取了热文榜弹窗", ShadowToast.getTextOfLatestToast());
        // The hot-list click is the second popup request, so its row sits at index 1 of the
        // server's "popup" table; "3" is the type value that this button sends.
        assertEquals("3", server.table("popup").get(1).get("type"));

        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }
}
