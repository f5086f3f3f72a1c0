/*
 * Exercises the video capture screen under Robolectric: recording a section and sending it on to
 * the post composer, the one-key piece flow that matches picked videos to a template, and photo
 * mode with its minimum recording length. Each test starts the screen with clipId c1 after
 * ImagePickerActivityTest.makePictures. It drives the screen by clicking children of
 * captureLayout, and advances the main looper so that timed work runs.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.imagepicker.activity.ImagePickerActivity;
import com.imagepicker.activity.ImagePickerActivityTest;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoRecordPublishActivityTest extends AppTestBase {
    private VideoRecordPublishActivity start() throws Exception {
        ImagePickerActivityTest.makePictures();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordPublishActivity.class).putExtra("clipId", "c1");
        VideoRecordPublishActivity a = Robolectric.buildActivity(VideoRecordPublishActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Child 0 of captureLayout starts and stops a recording or takes a photo. Child 1 is a group:
     * its child 1 sends the capture on, and its child 0 is clicked before switching back to video
     * mode.
     */
    private static void tap(VideoRecordPublishActivity a, int child) {
        ((ViewGroup) a.captureLayout).getChildAt(child).performClick();
    }

    private static void waitFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordsASectionAndSendsTheVideoToThePost() throws Exception {
        VideoRecordPublishActivity a = start();
        assertEquals(2, a.effectList.size());
        assertEquals(2, a.templateList.size());

        // Tap, 2000 ms, tap records a two-second section; the further 1500 ms passes before
        // savePath is checked, and by then it names record.mp4 and the preview is hidden.
        tap(a, 0);
        waitFor(2000);
        tap(a, 0);
        waitFor(1500);
        assertTrue(a.savePath.endsWith("record.mp4"));
        assertEquals(View.GONE, a.previewView.getVisibility());

        ((ViewGroup) ((ViewGroup) a.captureLayout).getChildAt(1)).getChildAt(1).performClick();
        // Sending starts SubjectPostActivity with the file in its medias list and empties
        // savePath. Only file names are compared, not full paths.
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(SubjectPostActivity.class.getName(), post.getComponent().getClassName());
        ArrayList<CharSequence> medias = post.getCharSequenceArrayListExtra("medias");
        assertEquals(new File(medias.get(0).toString()).getName(), new File(a.recordFilePath).getName());
        assertEquals("", a.savePath);
        settle();

        // The composer is built from the very intent the capture screen started, and the article
        // it posts is expected to carry clipId c1 from that chain.
        SubjectPostActivity composer = Robolectric.buildActivity(SubjectPostActivity.class, post).setup().get();
        ((EditText) composer.findViewById(R.id.spa_et_content)).setText("今天的街景");
        composer.findViewById(R.id.spa_btn_publish).performClick();
        settle();
        Map<String, Object> article = server.table("article").get(0);
        assertEquals("c1", article.get("clipId"));
        assertEquals("今天的街景", article.get("text"));
        // A recorded video is posted with type '20004' and the screen's effectId, and its images
        // field holds the id of the first row the stub server stored in its image table.
        assertEquals("20004", article.get("type"));
        assertEquals(String.valueOf(a.effectId), article.get("effectId"));
        assertEquals(server.table("image").get(0).get("id"), article.get("images"));
        assertTrue(composer.isFinishing());
    }

    @Test
    public void aKeyPieceWithFourVideosOpensTheTemplateThatTakesThem() throws Exception {
        VideoRecordPublishActivity a = start();
        a.rightLayout.performClick();
        ArrayList<String> videos = new ArrayList<>(List.of("/v1.mp4", "/v2.mp4", "/v3.mp4", "/v4.mp4"));
        // receiveResult answers the picker that rightLayout started for result, using result code
        // 1300 and four video paths under selectItems.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1300,
                new Intent().putStringArrayListExtra("selectItems", videos));
        Intent piece = shadowOf(a).getNextStartedActivity();
        assertEquals(AKeyPieceActivity.class.getName(), piece.getComponent().getClassName());
        // With four videos picked, the one-key piece screen opens with template id 2, the template
        // this test expects to take four videos.
        assertEquals(Integer.valueOf(2), ((VideoTemplateBvo.DataDTO) piece.getSerializableExtra("template_data")).getId());
    }

    @Test
    public void aKeyPieceWhenTheTemplatesFailedToLoadOpensNothing() throws Exception {
        // Every template list call fails with 500, so the screen has no template to match the two
        // videos picked below.
        server.route("video/template/list", call -> StubServer.fail(500, "down"));
        VideoRecordPublishActivity a = start();
        a.rightLayout.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1300,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of("/v1.mp4", "/v2.mp4"))));
        // Only the picker was started; the second read returns null, so no piece screen follows,
        // and '新的一键成片' is the latest toast.
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("新的一键成片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsCapturedAndAShortRecordingRefused() throws Exception {
        VideoRecordPublishActivity a = start();
        a.picModeText.performClick();
        tap(a, 0);
        waitFor(100);
        assertEquals(a.capturedFramePath, a.savePath);
        assertTrue(new File(a.savePath).length() > 0);

        ((ViewGroup) ((ViewGroup) a.captureLayout).getChildAt(1)).getChildAt(0).performClick();
        // After the photo, the capture is dismissed through child 0 of the second child and video
        // mode is chosen; a recording stopped after 300 ms is then refused with the '录制时间过短'
        // toast.
        a.videoModeText.performClick();
        tap(a, 0);
        waitFor(300);
        tap(a, 0);
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        settle();
    }
}
