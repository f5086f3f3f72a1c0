/*
 * Tests the comment input screen, which is started from an article with the article, reply and
 * user ids. It sends text, pictures and emoticons to the fake server, then returns OK to the
 * caller and finishes. The `supportVideo` flag decides which attachment buttons show; an input
 * config event on the EventBus tells whether only emoticons are allowed. Sending is checked both
 * by a click and by a real touch on the send button in a narrow layout, and blank text is refused.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.imagepicker.activity.ImagePickerActivity;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.app.core.common.event.InputConfigEvent;
import io.rong.eventbus.EventBus;

public class CommentInputActivityTest extends AppTestBase {
    private CommentInputActivity open(String replyUserName, boolean supportVideo) {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        // The two arguments that vary are the reply user's name, which sets the hint, and
        // `supportVideo`; the rest fix the ids that the comment row must carry, such as article
        // "a1" and reply "c3".
        CommentInputActivity.launch(article, 7, "a1", "i1", "u9", "c3", replyUserName, "u8", true, supportVideo, false);
        CommentInputActivity page = Robolectric.buildActivity(CommentInputActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        // Lets main-looper work posted within half a second, after the screen opens, finish before
        // the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page;
    }

    private void send(CommentInputActivity page, String text) throws InterruptedException {
        ((EditText) page.findViewById(R.id.civ_et_input)).setText(text);
        page.findViewById(R.id.civ_btn_send).performClick();
        settle();
    }

    @Test
    public void aCommentReachesItsArticleAndReturnsToTheCaller() throws Exception {
        CommentInputActivity page = open("Ann", false);
        // With a reply name the hint reads "回复:" followed by that name; with null it falls back to
        // the owner hint string.
        assertEquals("回复:Ann", ((EditText) page.findViewById(R.id.civ_et_input)).getHint().toString());
        // Without video support the screen posts a sticky config event saying only emoticons are
        // allowed, and the picture button is hidden.
        assertTrue(EventBus.getDefault().getStickyEvent(InputConfigEvent.class).onlyEmoticon);
        assertEquals(View.GONE, page.findViewById(R.id.civ_btn_picture).getVisibility());
        send(page, "说得好");
        Map<String, Object> comment = server.table("comment").get(0);
        assertEquals("a1", comment.get("articleId"));
        assertEquals("c3", comment.get("replyId"));
        assertEquals("说得好", comment.get("text"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result intent carries code 0 on success; -1 would mean the extra is missing.
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("code", -1));
        assertTrue(page.isFinishing());
    }

    /** A finger's tap on the screen where the view shows. */
    private static void tapOnScreen(Activity page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window coordinates of the view's centre; for example, a 40-pixel-wide button at x
        // 280 is tapped at x 300.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which the view treats as a
        // tap; idling the looper then runs the queued click.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void aCommentCarriesAPictureAndAnEmoticon() throws Exception {
        CommentInputActivity page = open(null, true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.civ_btn_video).getVisibility());
        File picture = File.createTempFile("pic", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        page.findViewById(R.id.civ_btn_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(picture.getPath()))));
        EditText input = page.findViewById(R.id.civ_et_input);
        input.setText("好看");
        // The cursor is put at the end so emoticons are added after the typed text.
        input.setSelection(input.length());
        page.findViewById(R.id.civ_btn_emoticon).performClick();
        ViewGroup emoticons = page.findViewById(R.id.eif_gl_emoticons);
        emoticons.getChildAt(0).performClick();
        emoticons.getChildAt(5).performClick();
        // The expected text shows that backspace removes the sixth emoticon whole, leaving "好看"
        // plus the first one.
        page.findViewById(R.id.eif_btn_backspace).performClick();
        assertEquals("好看😀", input.getText().toString());
        View send = page.findViewById(R.id.civ_btn_send);
        assertTrue(input.getWidth() > 0);
        // The send button must end inside its parent, or the tap below would miss it.
        assertTrue(send.getRight() <= ((View) send.getParent()).getWidth());
        tapOnScreen(page, send);
        settle();
        Map<String, Object> comment = server.table("comment").get(0);
        assertEquals("好看😀", comment.get("text"));
        // The comment's "images" field holds the id the server gave the uploaded picture.
        assertEquals(server.table("image").get(0).get("id"), comment.get("images"));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        CommentInputActivity page = open(null, false);
        assertEquals(page.getString(R.string.hint_reply_owner),
                ((EditText) page.findViewById(R.id.civ_et_input)).getHint().toString());
        // Two spaces count as blank: nothing is stored and the screen stays open.
        send(page, "  ");
        assertTrue(server.table("comment").isEmpty());
        assertTrue(!page.isFinishing());
    }
}
