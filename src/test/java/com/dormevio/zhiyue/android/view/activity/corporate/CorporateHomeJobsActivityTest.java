/*
 * Tests the company jobs screen, which lists jobs by creator from the fake server in a
 * pull-to-refresh list. Jobs are added as server rows, and the screen is opened with a user id and
 * settled. A pull reloads the list, a swipe to the end loads the next page, and a failed load
 * shows the failure view.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class CorporateHomeJobsActivityTest extends AppTestBase {
    private CorporateHomeJobsActivity open(String userId) throws Exception {
        Intent intent = new Intent(ZhiyueApplication.getInstance(), CorporateHomeJobsActivity.class).putExtra("userId", userId);
        CorporateHomeJobsActivity page = Robolectric.buildActivity(CorporateHomeJobsActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private void addJob(String title) {
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("title", title);
        // Every row is made by "u1", the user each test opens the screen for.
        job.put("creatorId", "u1");
        server.insert("job", job);
    }

    @Test
    public void aPullShowsNewJobsAndTheNextPageLoadsAfterIt() throws Exception {
        for (int i = 0; i < 19; i++) {
            addJob("职位" + i);
        }
        CorporateHomeJobsActivity page = open("u1");
        // All 19 rows fit on the first load.
        assertEquals(19, page.jobsAdapter.getCount());
        addJob("新职位");
        addJob("又一个职位");
        pull(page.jobsListView);
        // After two more rows, 21 in all, the pull shows 20 of them; swiping the list up loads the
        // one left, making 21.
        assertEquals(20, page.jobsAdapter.getCount());
        swipeUp(page.jobsListView.getRefreshableView());
        assertEquals(21, page.jobsAdapter.getCount());
    }

    @Test
    public void eachPullReloadsTheJobs() throws Exception {
        addJob("职位");
        CorporateHomeJobsActivity page = open("u1");
        addJob("新职位");
        pull(page.jobsListView);
        // Each pull replaces the list rather than adding to it, so the counts follow the server:
        // 2, then 3.
        assertEquals(2, page.jobsAdapter.getCount());
        addJob("又一个职位");
        pull(page.jobsListView);
        assertEquals(3, page.jobsAdapter.getCount());
    }

    @Test
    public void aFailedLoadShowsTheFailureView() throws Exception {
        // With the server stopped the first load fails, so the toast, the failure view and an
        // empty adapter are all expected.
        server.stop();
        CorporateHomeJobsActivity page = open("u1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取失败"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhipin_load_failed).getVisibility());
        assertEquals(0, page.jobsAdapter.getCount());
    }
}
