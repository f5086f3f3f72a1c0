/*
 * Checks the description editor that a plain caller starts for result. Saving returns the text
 * under 'des', clearing asks for confirmation first and a blank save is refused. The maximum
 * passed to startWithMaxNumber caps the input length.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class EditJobDescribeActivityTest extends AppTestBase {
    /**
     * When withMax is set, startWithMaxNumber opens the editor with empty text and a maximum of 5;
     * otherwise start opens it with existing text and the title '职位描述'.
     */
    private EditJobDescribeActivity open(boolean withMax) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (withMax) {
            EditJobDescribeActivity.startWithMaxNumber(caller, 7, "", "个人简介", "", "", 5);
        } else {
            EditJobDescribeActivity.start(caller, 7, "原来的描述", "职位描述", "", "");
        }
        return Robolectric.buildActivity(EditJobDescribeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savingReturnsTheText() {
        EditJobDescribeActivity page = open(false);
        // The counter shows 5, the character count of the preset text '原来的描述'.
        assertEquals("5", ((TextView) page.findViewById(R.id.ejd_tv_num)).getText().toString());
        ((EditText) page.findViewById(R.id.ejd_tv_des)).setText("每天八小时");
        page.findViewById(R.id.ejd_tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("每天八小时", shadowOf(page).getResultIntent().getStringExtra("des"));
    }

    @Test
    public void clearingAsksFirstAndABlankSaveIsRefused() {
        EditJobDescribeActivity page = open(false);
        // Clearing goes through a confirmation dialog: the counter reads 0 only after its positive
        // button is clicked and the main looper is idled, and saving the blank text then shows the
        // '职位描述不能为空' toast.
        page.findViewById(R.id.ejd_tv_clear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", ((TextView) page.findViewById(R.id.ejd_tv_num)).getText().toString());
        page.findViewById(R.id.ejd_tv_save).performClick();
        assertEquals("职位描述不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMaximumLimitsTheText() {
        EditJobDescribeActivity page = open(true);
        EditText des = page.findViewById(R.id.ejd_tv_des);
        des.setText("一二三四五六七");
        // Seven characters are typed and only the first five remain, matching the maximum of 5
        // passed in open(true).
        assertEquals("一二三四五", des.getText().toString());
    }
}
