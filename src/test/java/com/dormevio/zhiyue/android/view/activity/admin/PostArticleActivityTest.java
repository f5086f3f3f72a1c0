/*
 * Tests the article-posting screen end to end against the fake server. Each screen is opened the
 * way the app does it, through the publish factory from a plain activity. Tests then fill in the
 * title and text, feed picture and place results back through the for-result queue, press post and
 * wait with `settle()`. The clip id chosen decides the rules applied: clip "1" needs only a title,
 * clip "2" needs photos and an identity, and clip "4" is a job post. The tests also check drafts
 * kept across recreation and destruction, and the identity remembered between screens.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormevio.zhiyue.android.view.activity.job.ExactPushActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostArticleActivityTest extends AppTestBase {
    /**
     * Opens with no draft and no tag.
     */
    private ActivityController<PostArticleActivity> open(String clipId) throws Exception {
        return open(clipId, null, null);
    }

    private ActivityController<PostArticleActivity> open(String clipId, String draftJson, String tagId) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory builds the intent on a throwaway host activity; its started intent is then
        // replayed to build the real screen.
        PublishActivityFactory.startPostArticle(home, clipId, draftJson, tagId, 5);
        ActivityController<PostArticleActivity> c = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Waits for loads the screen starts while opening, such as the clip's settings, before the
        // test acts.
        settle();
        return c;
    }

    private void write(PostArticleActivity page, String title, String text) {
        ((EditText) page.findViewById(R.id.post_title)).setText(title);
        ((EditText) page.findViewById(R.id.post_content)).setText(text);
    }

    /**
     * Makes two real three-byte temp files, because the screen works with file paths, not fake
     * strings.
     */
    private void pickTwoPictures(PostArticleActivity page) throws Exception {
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"pic_a", "pic_b"}) {
            File f = File.createTempFile(name, ".jpg");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            picked.add(f.getPath());
        }
        // Opening the picker queues a for-result intent; answering that same intent with
        // `RESULT_OK` routes the paths to the screen's result handler under "selectItems".
        page.imagePicker.openPicker();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    @Test
    public void aPostWithTextAndTwoPicturesReachesTheServer() throws Exception {
        PostArticleActivity page = open("1").get();
        write(page, "周末市集", "在广场，欢迎来逛");
        pickTwoPictures(page);
        page.findViewById(R.id.btn_post).performClick();
        settle();
        List<Map<String, Object>> articles = server.table("article");
        assertEquals(1, articles.size());
        assertEquals("周末市集", articles.get(0).get("title"));
        assertEquals("在广场，欢迎来逛", articles.get(0).get("text"));
        // The server stores the uploaded image ids joined by commas, so two pictures split into
        // two parts.
        assertEquals(2, String.valueOf(articles.get(0).get("images")).split(",").length);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // After posting, the screen returns OK to its caller and opens the preview screen.
        assertEquals(TougaoPreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private void pickPlace(PostArticleActivity page, String name, String lng, String lat) {
        page.findViewById(R.id.apa_ll_add_lbs).performClick();
        // The location comes back as a JSON string built by concatenation; the coordinates are
        // unquoted numbers, while name, longitude and latitude come from the caller.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("LOCATION_ADDRESS_INFO", "{\"name\":\"" + name + "\",\"lng\":" + lng + ",\"lat\":" + lat + "}"));
    }

    @Test
    public void twoPostsWithPlacesArriveWithTheirCoordinates() throws Exception {
        // Each row holds the name, longitude and latitude; the server stores them as "lng,lat",
        // for example "120.1,30.2".
        String[][] places = {{"人民广场", "120.1", "30.2"}, {"火车站", "121.5", "31.3"}};
        for (String[] place : places) {
            PostArticleActivity page = open("1").get();
            write(page, "见面地点", place[0]);
            pickTwoPictures(page);
            pickPlace(page, place[0], place[1], place[2]);
            page.findViewById(R.id.btn_post).performClick();
            settle();
        }
        List<Map<String, Object>> articles = server.table("article");
        assertEquals(2, articles.size());
        assertEquals("120.1,30.2", articles.get(0).get("lbs"));
        assertEquals("121.5,31.3", articles.get(1).get("lbs"));
    }

    @Test
    public void theDraftSurvivesLeavingAndComingBack() throws Exception {
        ActivityController<PostArticleActivity> c = open("1");
        write(c.get(), "草稿标题", "草稿正文");
        pickTwoPictures(c.get());
        // `recreate` destroys and rebuilds the activity on the same controller, so `c.get()` now
        // returns the new instance.
        c.recreate();
        settle();
        PostArticleActivity back = c.get();
        assertEquals("草稿标题", back.titleEdit.getText().toString());
        assertEquals(2, back.imagePicker.getImages().size());
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        PostArticleActivity page = open("1").get();
        write(page, "", "只有正文");
        page.findViewById(R.id.btn_post).performClick();
        settle();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("article").isEmpty());
    }

    @Test
    public void aClipThatRequiresPhotosRefusesAPostWithout() throws Exception {
        PostArticleActivity page = open("2").get();
        write(page, "旧书", "九成新");
        page.findViewById(R.id.btn_post).performClick();
        settle();
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("article").isEmpty());
    }

    @Test
    public void aClipThatRequiresAnIdentityRefusesWithoutAndRemembersTheChosenOne() throws Exception {
        PostArticleActivity page = open("2").get();
        write(page, "旧书", "九成新");
        pickTwoPictures(page);
        pickPlace(page, "人民广场", "120.1", "30.2");
        page.findViewById(R.id.btn_post).performClick();
        // No `settle()` here: the refusal toast comes straight from the click, before any request
        // is made.
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) page.findViewById(R.id.apa_ll_identify_items)).getChildAt(1).findViewById(R.id.lpaii_tv_name).performClick();
        page.findViewById(R.id.btn_post).performClick();
        settle();
        assertEquals("商家", server.table("article").get(0).get("identify"));
        assertEquals("人民广场", server.table("article").get(0).get("address"));
        // A new screen for the same clip starts with the identity chosen last time.
        assertEquals("商家", open("2").get().identity);
    }

    @Test
    public void aJobPostAfterThePickerPausedTheScreenShowsItsUploadEnd() throws Exception {
        ActivityController<PostArticleActivity> c = open("4");
        PostArticleActivity page = c.get();
        write(page, "招聘店员", "周末兼职，日结");
        pickTwoPictures(page);
        // Pausing and resuming, as the picker does, must not lose the screen's state before
        // posting.
        c.pause().resume();
        page.findViewById(R.id.btn_post).performClick();
        settle();
        assertEquals(ExactPushActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDraftKeptOnLeavingIsFilledInWhenTheScreenOpensWithAnEmptyDraft() throws Exception {
        ActivityController<PostArticleActivity> c = open("1");
        write(c.get(), "", "留着明天再发");
        // Driving the full teardown with saved state is what triggers the draft save on leaving.
        c.pause().saveInstanceState(new Bundle()).stop().destroy();
        Thread.sleep(200); // the draft is written on a background thread
        // The draft passed is "{}", an empty object, so the saved draft should be used in its
        // place.
        PostArticleActivity back = open("1", "{}", null).get();
        // Polls up to 100 times at 20 ms, about two seconds in all, because the draft is read back
        // off the main thread.
        for (int i = 0; i < 100 && back.contentEdit.getText().length() == 0; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("留着明天再发", back.contentEdit.getText().toString());
    }

    @Test
    public void anUnknownClipOrAnEmptyDraftWithATagStillPosts() throws Exception {
        // Both controllers are opened before the loop runs. One uses clip "9", which no rule
        // matches; the other has the literal draft "null" and tag "7".
        for (ActivityController<PostArticleActivity> c : List.of(open("9"), open("1", "null", "7"))) {
            write(c.get(), "周末市集", "在广场");
            pickTwoPictures(c.get());
            c.get().findViewById(R.id.btn_post).performClick();
            settle();
        }
        assertEquals(2, server.table("article").size());
    }
}
