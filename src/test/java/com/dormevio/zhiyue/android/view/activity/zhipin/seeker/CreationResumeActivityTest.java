/*
 * Tests the resume form that a plain caller starts for result. fill chooses a job way from a
 * dialog and confirms the salary and birth popups at their starting values. It also answers the
 * wanted-jobs and experience screens and types a name. Tests then save, preview or edit, and read
 * the stored resume row, the sms row or the static resumePreview that preview fills. An anonymous
 * user is sent to a login screen first, and open(false) leaves signing in to the test.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ResumeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import java.util.ArrayList;
import java.util.Map;

public class CreationResumeActivityTest extends AppTestBase {
    /**
     * signedIn logs in as 13800000002 before the screen is built; otherwise the screen starts with
     * whatever user the test prepared, or none.
     */
    private CreationResumeActivity open(boolean signedIn) throws Exception {
        if (signedIn) {
            ZhiyueApplication.getInstance().getZhiyueModel().login("13800000002");
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CreationResumeActivity.start(caller, 4);
        CreationResumeActivity page = Robolectric.buildActivity(CreationResumeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        return page;
    }

    /**
     * Clicks the view, takes the activity it started for result and answers it with RESULT_OK and
     * data.
     */
    private static void answer(CreationResumeActivity page, int view, Intent data) {
        page.findViewById(view).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, data);
    }

    /** Taps the option whose text is text in the open option popup. */
    private static void choose(String text) {
        // The dialog's view is walked as a list of TextView rows, and every row whose text equals
        // text is clicked, so a duplicate label would be clicked twice.
        ViewGroup list = (ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row).getText().toString())) {
                row.performClick();
            }
        }
    }

    private void fill(CreationResumeActivity page) {
        page.findViewById(R.id.cr_tv_job_type).performClick();
        choose("兼职");
        // The salary popup is confirmed without turning its wheel, which saves '面议' as the
        // expected salary.
        page.findViewById(R.id.cr_tv_expected_salary).performClick();
        page.findViewById(R.id.cr_tv_salary_achieve).performClick();
        CategoryItemBean cook = new CategoryItemBean();
        cook.setCategoryId("202");
        cook.setName("厨师");
        ArrayList<CategoryItemBean> picked = new ArrayList<>();
        picked.add(cook);
        // The wanted-jobs screen is answered with a one-item list under result_code_select_items,
        // which the saved resume stores as '202;'.
        answer(page, R.id.cr_tv_job_wanted_resume, new Intent().putExtra("result_code_select_items", picked));
        ((EditText) page.findViewById(R.id.cr_tv_name)).setText("李雷");
        // The birth popup is likewise confirmed at its starting value.
        page.findViewById(R.id.cr_tv_date_birth).performClick();
        page.findViewById(R.id.cr_tv_popup_achieve).performClick();
        answer(page, R.id.cr_tv_experience, new Intent().putExtra("des", "做过三年厨师"));
    }

    /** Fills the form, saves it and agrees to be recommended. */
    private void saveAndRecommend(CreationResumeActivity page) throws Exception {
        fill(page);
        page.findViewById(R.id.cr_tv_post).performClick();
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aFilledResumeIsSavedAndRecommended() throws Exception {
        CreationResumeActivity page = open(true);
        // After the post, a dialog asks whether to be recommended; its positive button gives the
        // resume flag 1 and the page finishes with RESULT_OK.
        saveAndRecommend(page);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        Map<String, Object> resume = server.table("resume").get(0);
        assertEquals("李雷", resume.get("name"));
        assertEquals("202;", resume.get("categoryIds"));
        assertEquals(1, ((Number) resume.get("flag")).intValue());
        // expectedSalary sits inside the nested info map of the stored row, not at its top level.
        assertEquals("面议", ((Map<?, ?>) resume.get("info")).get("expectedSalary"));
    }

    @Test
    public void theSalaryWheelSetsTheExpectedSalary() throws Exception {
        CreationResumeActivity page = open(true);
        page.findViewById(R.id.cr_tv_job_type).performClick();
        choose("兼职");
        page.findViewById(R.id.cr_tv_expected_salary).performClick();
        settle();
        View wheel = page.findViewById(R.id.cr_salary_loopView);
        // Rows are a fifth of the wheel's height, and the middle row spans 2 to 3 rows from the
        // top; a tap at 3.5 rows is one row below its centre, which for '兼职' gives '10-50元/日'.
        float row = wheel.getHeight() / 5f;
        touch(wheel, 3.5f * row, 3.5f * row, 50); // a tap one row below the middle
        assertEquals("10-50元/日", ((TextView) page.findViewById(R.id.cr_tv_expected_salary)).getText().toString());
    }

    @Test
    public void previewFillsThePreviewAndOpensItsPage() throws Exception {
        CreationResumeActivity page = open(true);
        fill(page);
        page.findViewById(R.id.cr_tv_preview).performClick();
        // Preview fills the static resumePreview from the form and opens a page whose url ends in
        // /zhipin/resume/preview.
        assertEquals("李雷", CreationResumeActivity.resumePreview.getData().getData().getUserName());
        assertEquals("兼职", CreationResumeActivity.resumePreview.getData().getData().getJobWay());
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").endsWith("/zhipin/resume/preview"));
    }

    @Test
    public void aBlankFormKeepsFullTimeAndAsksForTheWantedJobs() throws Exception {
        CreationResumeActivity page = open(true);
        page.findViewById(R.id.cr_tv_job_type).performClick();
        // '全职' is chosen with nothing else filled, and posting stops at the wanted-jobs check with
        // a toast and no resume row.
        choose("全职");
        page.findViewById(R.id.cr_tv_post).performClick();
        assertEquals("请选择你的求职期望", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("resume").isEmpty());
    }

    @Test
    public void aFailedSaveKeepsThePageWhenTheRecommendIsAnswered() throws Exception {
        // The save route fails with code 1; the recommend dialog is still answered, and the page
        // stays open with RESULT_CANCELED.
        server.route("zhipin/resume/save", call -> StubServer.fail(1, "保存失败"));
        CreationResumeActivity page = open(true);
        saveAndRecommend(page);
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void aPhoneTypedWithoutASavedOneNeedsACode() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.login("13800000002");
        // queryUser is called after the phone is removed from the user's server row, so the model
        // holds an account without a saved phone before the screen opens.
        server.find("user", model.getUserId()).remove("phone"); // an account without a phone
        model.queryUser();
        // open(false) only skips a second login here; the user signed in above stays signed in.
        CreationResumeActivity page = open(false);
        fill(page);
        ((EditText) page.findViewById(R.id.cr_tv_telephone)).setText("13900000000");
        page.findViewById(R.id.cr_tv_post).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedResumeWithCategoryIdsOnlyIsPreviewed() throws Exception {
        ZhiyueApplication.getInstance().getZhiyueModel().login("13800000002");
        // The edited resume has its categories only as the id string '202;' and an empty info, and
        // preview is clicked straight after the screen is built, with no settle().
        ResumeBvo old = new ResumeBvo();
        old.setName("李雷");
        old.setBirth("1990-01");
        old.setStatusText("考虑机会");
        old.setCategoryIds("202;");
        old.setExperience("做过三年厨师");
        old.setInfo(new ResumeBvo.ResumeInfoBvo());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startForEdit hands the old resume to the form in place of a blank one.
        CreationResumeActivity.startForEdit(caller, 4, old);
        CreationResumeActivity page = Robolectric.buildActivity(CreationResumeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.cr_tv_preview).performClick();
        assertEquals("李雷", CreationResumeActivity.resumePreview.getData().getData().getUserName());
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").endsWith("/zhipin/resume/preview"));
    }

    @Test
    public void aNewPhoneNeedsACode() throws Exception {
        CreationResumeActivity page = open(true);
        fill(page);
        ((EditText) page.findViewById(R.id.cr_tv_telephone)).setText("13900000000");
        // Typing a phone other than the signed-in 13800000002 shows the code row at once, before
        // any post.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cr_ll_phone_auth_code).getVisibility());
        page.findViewById(R.id.cr_tv_post).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // The send button asks the server for a code, and the sms row records the typed number.
        page.findViewById(R.id.cr_tv_phone_auth_code_send).performClick();
        settle();
        assertEquals("13900000000", server.table("sms").get(0).get("phone"));
    }

    @Test
    public void anAnonymousUserWhoDoesNotSignInLeaves() throws Exception {
        CreationResumeActivity page = open(false);
        // Without a sign-in, the screen starts a login for result as soon as it opens, and
        // cancelling that login finishes the form.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }
}
