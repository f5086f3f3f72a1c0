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

    @Test
    public void aCompanysJobsLoadTwentyAtATime() throws Exception {
        for (int i = 0; i < 25; i++) {
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("title", "职位" + i);
            job.put("creatorId", "u1");
            server.insert("job", job);
        }
        CorporateHomeJobsActivity page = open("u1");
        assertEquals(20, page.jobsAdapter.getCount());
        page.loadJobs("u1", false);
        settle();
        assertEquals(25, page.jobsAdapter.getCount());
    }

    @Test
    public void aFailedLoadShowsTheFailureView() throws Exception {
        server.stop();
        CorporateHomeJobsActivity page = open("u1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取失败"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhipin_load_failed).getVisibility());
        assertEquals(0, page.jobsAdapter.getCount());
    }
}
