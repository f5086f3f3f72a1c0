/*
 * Opens the link middle screen with a service key and an id, then checks which screen it starts
 * after its wait. Each key maps to its own screen or web url, malformed ids start nothing, and
 * nothing starts while no one is signed in. The open helper signs in, builds the link and advances
 * the main looper.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.microquation.linkedme.android.util.LinkProperties;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class LinkedMEMiddleActivityTest extends AppTestBase {
    /** Opens a link with serviceKey key and id; answers the middle screen once its wait is over. */
    private ShadowActivity open(boolean signedIn, String key, String id) throws Exception {
        if (signedIn) {
            // Signs a test user in before the link is opened, because signed-out links wait.
            ZhiyueApplication.getInstance().getZhiyueModel().login("13800000000");
        }
        LinkProperties link = new LinkProperties().addControlParameter("serviceKey", key)
                .addControlParameter("id", id).addControlParameter("dsExt", "push");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkedMEMiddleActivity.class)
                .putExtra("lmLinkProperties", link);
        LinkedMEMiddleActivity middle = Robolectric.buildActivity(LinkedMEMiddleActivity.class, intent).setup().get();
        // The middle screen finishes at once; any start happens later, from the main looper.
        assertTrue(middle.isFinishing());
        // Advancing three seconds runs the delayed start before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return shadowOf(middle);
    }

    private static String screen(Intent started) {
        return started.getComponent().getClassName();
    }

    @Test
    public void eachKeyOpensItsScreen() throws Exception {
        Intent service = open(true, "localeservice", "7").getNextStartedActivity();
        assertEquals(ServiceDetailInfoActivity.class.getName(), screen(service));
        assertEquals("7", service.getStringExtra(ServiceDetailInfoActivity.EXTRA_SERVICE_ID));
        Intent tab = open(true, "profier", "").getNextStartedActivity();
        assertEquals(2, tab.getIntExtra(FixNavActivity.EXTRA_TAB, 0));
        // "article" and "ql" both build the article page url from the id, so 9 becomes a url
        // ending in /article/9.html.
        assertTrue(open(true, "article", "9").getNextStartedActivity().getStringExtra("url").endsWith("/article/9.html"));
        assertTrue(open(true, "ql", "9").getNextStartedActivity().getStringExtra("url").endsWith("/article/9.html"));
        // The vote id arrives URL-encoded and is opened decoded.
        assertEquals("http://x/vote?a=1", open(true, "vote", "http%3A%2F%2Fx%2Fvote%3Fa%3D1").getNextStartedActivity().getStringExtra("url"));
        // A ticket id has the form "number,sid": 5 becomes the long ticketId and s1 becomes the
        // sid.
        Intent ticket = open(true, "ticket", "5,s1").getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), screen(ticket));
        assertEquals(5L, ticket.getLongExtra("ticketId", 0));
        assertEquals("s1", ticket.getStringExtra("sid"));
        assertEquals("http://x/page", open(true, "url", "http://x/page").getNextStartedActivity().getStringExtra("url"));
        // links carries a JSON array of [key, id] pairs, and each pair starts its own screen.
        ShadowActivity links = open(true, "links", "[[\"url\",\"http://x/a\"],[\"article\",\"3\"]]");
        // the latest first
        assertTrue(links.getNextStartedActivity().getStringExtra("url").endsWith("/article/3.html"));
        assertEquals("http://x/a", links.getNextStartedActivity().getStringExtra("url"));
        // Opening a link also records an event row, whose name the test checks.
        assertEquals("10014", server.table("event").get(0).get("name"));
    }

    @Test
    public void badLinksOpenNothing() throws Exception {
        // A cut-off JSON array and a non-numeric ticket number each start nothing.
        assertNull(open(true, "links", "[[\"url\"").getNextStartedActivity());
        assertNull(open(true, "ticket", "abc,s1").getNextStartedActivity());
    }

    @Test
    public void aLinkWaitsWhileNoOneIsSignedIn() throws Exception {
        // When signed out, the link starts nothing, even after the three-second wait.
        assertNull(open(false, "localeservice", "7").getNextStartedActivity());
    }
}
