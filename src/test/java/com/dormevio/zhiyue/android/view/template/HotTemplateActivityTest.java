/*
 * Checks the hot-template list screen against the test server. start() opens the screen the way
 * the app does, through its launch helper, and waits for the list to load. The first test opens a
 * template from the list, which shows a download notice before the detail screen opens. The second
 * test follows the one-key path: pictures come back from a picker, and the piece screen opens with
 * the template chosen by how many were picked.
 */
package com.dormevio.zhiyue.android.view.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.video.AKeyPieceActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class HotTemplateActivityTest extends AppTestBase {
    /**
     * Launches from a plain host activity with clip id "c1", then builds the screen from the
     * intent the host recorded, so the screen gets the same extras the app would pass it.
     */
    private HotTemplateActivity start() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HotTemplateActivity.launch(from, "c1");
        HotTemplateActivity a = Robolectric.buildActivity(HotTemplateActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Without this wait the template list from the server has not arrived yet, and the adapter
        // count would still be zero.
        settle();
        return a;
    }

    @Test
    public void listsTemplatesAndDownloadsAnUnstoredOneBeforeItsDetail() throws Exception {
        HotTemplateActivity a = start();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the second template, whose id the detail intent is expected to carry as
        // "2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("开始模版下载", ShadowToast.getTextOfLatestToast());
        // The download runs in the background, so no detail intent is recorded until this wait
        // returns.
        settle();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("template_id"));
        assertEquals("c1", detail.getStringExtra("clipId"));
    }

    @Test
    public void oneKeyPicksTheTemplateByCount() throws Exception {
        HotTemplateActivity a = start();
        a.findViewById(R.id.btn_onkey).performClick();
        // The one-key button asks for pictures for a result, so its request code is checked before
        // a result is fed back.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1200, request.requestCode);

        // Four picture paths under "selectItems", the same extra the image picker returns.
        Intent picked = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg")));
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, picked);
        Intent piece = shadowOf(a).getNextStartedActivity();
        assertEquals(AKeyPieceActivity.class.getName(), piece.getComponent().getClassName());
        // With four pictures picked, the template passed on is expected to have id 2.
        assertEquals(2, (int) ((VideoTemplateBvo.DataDTO) piece.getSerializableExtra("template_data")).getId());
    }
}
