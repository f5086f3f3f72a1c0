/*
 * Tests the company-name picker, which is opened for a result. Typing searches the fake server's
 * company rows. Picking a row returns the name and id to the caller, and the done button returns
 * the typed name but refuses a blank one with a toast.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

public class CorporateNameSelectActivityTest extends AppTestBase {
    private CorporateNameSelectActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started for a result with request code 9 from a plain caller, and the
        // intent it started is replayed.
        CorporateNameSelectActivity.startForResult(caller, 9);
        return Robolectric.buildActivity(CorporateNameSelectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSearchedCompanyIsPicked() throws Exception {
        for (String name : new String[]{"星河科技", "星河餐饮", "蓝天物流"}) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("name", name);
            server.insert("corporate", c);
        }
        CorporateNameSelectActivity page = open();
        ((EditText) page.findViewById(R.id.cns_ev_search)).setText("星河");
        // Advances the main looper one second so any search the text change posted with a delay
        // can run; `settle()` then waits for the reply.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        ListView list = page.findViewById(R.id.cns_lst);
        // Two of the three names contain "星河".
        assertEquals(2, list.getAdapter().getCount());
        // Builds the view for list row 1 and clicks its root, as a tap on that row would.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cnsi_rl_root).performClick();
        assertEquals("星河餐饮", shadowOf(page).getResultIntent().getStringExtra("result_code_select_item"));
        // The returned company id is the server id of "星河餐饮", the second row inserted.
        assertEquals(String.valueOf(server.table("corporate").get(1).get("id")),
                shadowOf(page).getResultIntent().getStringExtra("result_code_select_item_companyId"));
    }

    @Test
    public void theTypedNameIsReturnedAndABlankOneRefused() {
        CorporateNameSelectActivity page = open();
        // With the search box still empty, the done button only shows the toast.
        page.findViewById(R.id.cns_tv_achieve).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.cns_ev_search)).setText("自家小店");
        page.findViewById(R.id.cns_tv_achieve).performClick();
        assertEquals("自家小店", shadowOf(page).getResultIntent().getStringExtra("result_code_select_item"));
    }
}
