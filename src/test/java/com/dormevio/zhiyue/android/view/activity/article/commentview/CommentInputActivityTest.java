package com.dormevio.zhiyue.android.view.activity.article.commentview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import base.app.core.common.event.InputConfigEvent;
import io.rong.eventbus.EventBus;

public class CommentInputActivityTest extends AppTestBase {
    private CommentInputActivity open(String replyUserName) {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        CommentInputActivity.launch(article, 7, "a1", "i1", "u9", "c3", replyUserName, "u8", true, false, false);
        CommentInputActivity page = Robolectric.buildActivity(CommentInputActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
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
        CommentInputActivity page = open("Ann");
        assertEquals("回复:Ann", ((EditText) page.findViewById(R.id.civ_et_input)).getHint().toString());
        assertTrue(EventBus.getDefault().getStickyEvent(InputConfigEvent.class).onlyEmoticon);
        send(page, "说得好");
        Map<String, Object> comment = server.table("comment").get(0);
        assertEquals("a1", comment.get("articleId"));
        assertEquals("c3", comment.get("replyId"));
        assertEquals("说得好", comment.get("text"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("code", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        CommentInputActivity page = open(null);
        assertEquals(page.getString(R.string.hint_reply_owner),
                ((EditText) page.findViewById(R.id.civ_et_input)).getHint().toString());
        send(page, "  ");
        assertTrue(server.table("comment").isEmpty());
        assertTrue(!page.isFinishing());
    }
}
