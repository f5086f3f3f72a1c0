/*
 * Tests the job posting form end to end. filledForm signs in, fills every field and answers each
 * screen the form starts for result. The tests then post and read the job row the stub server
 * stored. The salary, age and education popup is confirmed three times with pj_tv_achieve, and at
 * each step a callback may turn its wheels by touch gestures.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class PostaJobActivityTest extends AppTestBase {
    private PostaJobActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PostaJobActivity.start(caller, 1, 2);
        PostaJobActivity page = Robolectric.buildActivity(PostaJobActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        return page;
    }

    /** Taps the view, then answers the screen it opened with data. */
    private static void pick(PostaJobActivity page, int view, Intent data) {
        page.findViewById(view).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, data);
    }

    private PostaJobActivity filledForm() throws Exception {
        // With no wheel turned, each step keeps its starting choice, which posts '面议' as the
        // salary and '18-50' as the age.
        return filledForm((page, step) -> { });
    }

    /** The whole form filled; wheels turns the popup's wheels at each of its steps (0 salary, 1 age, 2 education). */
    private PostaJobActivity filledForm(BiConsumer<PostaJobActivity, Integer> wheels) throws Exception {
        // Signing in before open() keeps the form from starting the VipLoginActivity that
        // anAnonymousUserSignsInFirstOrLeaves expects.
        ZhiyueApplication.getInstance().getZhiyueModel().login("13800000001");
        PostaJobActivity page = open();
        page.jobNameText.setText("餐厅服务员");
        CategoryItemBean waiter = new CategoryItemBean();
        waiter.setCategoryId("201");
        waiter.setName("服务员");
        pick(page, R.id.pj_tv_job_type, new Intent().putExtra("result_code_select_item", waiter));
        page.findViewById(R.id.pj_ll_select_salary_age_education).performClick();
        for (int step = 0; step < 3; step++) {
            // settle() comes first in each round, so the previous step's confirm has been handled
            // before the callback reads the wheel heights.
            settle();
            wheels.accept(page, step);
            page.findViewById(R.id.pj_tv_achieve).performClick();
        }
        pick(page, R.id.pj_tv_corporate_name, new Intent().putExtra("corporateName", "星河餐饮"));
        // The address comes back as JSON with a name, lng and lat; the posted lbs is later
        // expected as '120.1,30.2', longitude before latitude.
        pick(page, R.id.pj_tv_corporate_address, new Intent().putExtra("LOCATION_ADDRESS_INFO", "{\"name\":\"人民路1号\",\"lng\":120.1,\"lat\":30.2}"));
        // The first two welfare grid items are clicked on views the adapter makes, then confirmed;
        // benefits is later expected as '五险一金;包吃', the two joined by ';'.
        page.findViewById(R.id.pj_tv_corporate_welfare).performClick();
        GridView grid = page.findViewById(R.id.pj_grid_welfare);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        page.findViewById(R.id.pj_tv_popup_welfare_achieve).performClick();
        pick(page, R.id.pj_tv_job_desc, new Intent().putExtra("des", "负责点餐和上菜"));
        // No contact phone is typed, yet the posted contact is expected to be the signed-in number
        // 13800000001.
        page.nameInput.setText("王经理");
        page.postInput.setText("店长");
        return page;
    }

    @Test
    public void aFilledFormPostsTheJob() throws Exception {
        PostaJobActivity page = filledForm();
        page.findViewById(R.id.pj_tv_post).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<Map<String, Object>> jobs = server.table("job");
        assertEquals(1, jobs.size());
        Map<String, Object> job = jobs.get(0);
        assertEquals("餐厅服务员", job.get("title"));
        assertEquals("201", job.get("categoryId"));
        assertEquals("面议", job.get("salary"));
        assertEquals("18-50", job.get("age"));
        assertEquals("五险一金;包吃", job.get("benefits"));
        assertEquals("13800000001", job.get("contact"));
        assertEquals("120.1,30.2", job.get("lbs"));
        assertEquals("corporateHome", job.get("entry"));
    }

    @Test
    public void theHiddenPhoneSwitchPostsTheJobWithItsPhoneHidden() throws Exception {
        PostaJobActivity page = filledForm();
        // One click moves the switch from its starting state to STATE_SWITCH_OFF, and the job is
        // then posted with flag 0.
        page.telephoneSwitch.performClick();
        assertEquals(SwitchView.STATE_SWITCH_OFF, page.telephoneSwitch.getState());
        page.findViewById(R.id.pj_tv_post).performClick();
        settle();
        assertEquals(0, ((Number) server.table("job").get(0).get("flag")).intValue());
    }

    @Test
    public void theWheelsChooseSalaryAgeAndEducation() throws Exception {
        PostaJobActivity page = filledForm((p, step) -> {
            float row = p.loopView.getHeight() / 5f; // five rows, the chosen one in the middle
            // Rows are a fifth of the wheel's height, so the middle row spans 2 to 3 rows from the
            // top with its centre at 2.5; a touch at 4.5 rows is two rows below that centre and
            // one at 3.5 is one row below.
            if (step == 0) {
                touch(p.loopView, 4.5f * row, 4.5f * row, 50); // a tap two rows down: 1000-2000元
            } else if (step == 1) {
                touch(p.loopView, 3 * row, row, 4000); // dragged slowly two rows up: from 18 to 20
                touch(p.loopView2, 3 * row, 2 * row, 80); // flung one row up, it runs on from 21 to 25
            } else {
                touch(p.loopView, 3.5f * row, 3.5f * row, 50); // a tap one row down: 初中及以下
            }
        });
        page.findViewById(R.id.pj_tv_post).performClick();
        settle();
        Map<String, Object> job = server.table("job").get(0);
        assertEquals("1千-2千", job.get("salary"));
        assertEquals("20-25", job.get("age"));
        assertEquals("初中及以下", job.get("education"));
    }

    @Test
    public void aWrongPhoneIsRefused() throws Exception {
        PostaJobActivity page = filledForm();
        // A ten-digit number starting with 2 is refused before anything is posted, so the job
        // table stays empty.
        page.telephoneInput.setText("2345678901");
        page.findViewById(R.id.pj_tv_post).performClick();
        settle();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("job").isEmpty());
    }

    @Test
    public void anAnonymousUserSignsInFirstOrLeaves() throws Exception {
        PostaJobActivity page = open();
        // With no prior login, open() leaves a VipLoginActivity started for result, and cancelling
        // it finishes the form.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }
}
