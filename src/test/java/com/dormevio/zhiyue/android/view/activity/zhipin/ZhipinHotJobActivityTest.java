/*
 * Tests the hot jobs feed started with a location string. Jobs are inserted into the stub server's
 * job table, and the test checks the adapter count after opening, after a pull to refresh and
 * after a swipe up for more. It then checks that a row click is logged in the model and sent to
 * the server as an event.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZhipinHotJobActivityTest extends AppTestBase {
    private ZhipinHotJobActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZhipinHotJobActivity.startActivityWithLbs(caller, "7", "201", "0", "热门职位", "120.1,30.2");
        ZhipinHotJobActivity page = Robolectric.buildActivity(ZhipinHotJobActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        return page;
    }

    private void addJobs(int count) {
        // Numbering continues from the table's current size, so later calls add new ids: 19 jobs
        // get ids 500 to 518, and the next two get 519 and 520.
        for (int i = server.table("job").size(), end = i + count; i < end; i++) {
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("jobId", String.valueOf(500 + i));
            job.put("title", "服务员" + i);
            job.put("type", 0);
            job.put("categoryId", "201");
            server.insert("job", job);
        }
    }

    @Test
    public void aPullShowsNewJobsTheFeedPagesAndAClickIsReported() throws Exception {
        addJobs(19);
        ZhipinHotJobActivity page = open();
        assertEquals("热门职位", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertEquals(19, page.listAdapter.getCount());
        addJobs(2);
        pull(page.listView);
        // Of 21 jobs, the pull shows 20 and the swipe up brings in the 21st, so the feed is read
        // in pages of 20 after the first load showed all 19.
        assertEquals(20, page.listAdapter.getCount());
        swipeUp(page.listView.getListView());
        assertEquals(21, page.listAdapter.getCount());
        ListView list = page.listView.getListView();
        page.listAdapter.getView(3, null, list).performClick();
        settle();
        assertEquals(1, page.model.getJobSecondaryPageDsLogList().size());
        // The row at position 3 holds jobId 503, and that is the itemId the '10020' event's
        // content must carry.
        assertTrue(server.table("event").stream().anyMatch(e -> "10020".equals(e.get("name")) && String.valueOf(e.get("content")).contains("\"itemId\":\"503\"")));
    }

    @Test
    public void anEmptyFeedShowsTheEndFooter() throws Exception {
        ZhipinHotJobActivity page = open();
        assertEquals(0, page.listAdapter.getCount());
        // the list's own load-more footer and the "-" end footer
        assertEquals(2, page.listView.getListView().getFooterViewsCount());
    }
}
