/*
 * Tests how the app handles its own URI-scheme links. `link` builds the intent the package manager
 * resolves, and `start` builds whichever screen an intent names. `follow` replays the chain a link
 * sets off while the app is already running: the scheme screen, possibly the splash, a middle
 * screen, and then the link's target. The first test covers a cold link that relaunches the app.
 * The second uses a logged-in user and a ticket created through the model to check that ticket and
 * service links land on their detail screens.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class UriSchemeProcessActivityTest extends AppTestBase {
    /** A link as the device hands it on: resolved through the package manager, with the flags given. */
    private static Intent link(String uri, int flags) {
        // The browsable category is needed because the manifest filter only matches links a
        // browser could open.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // `MATCH_DEFAULT_ONLY` finds the activity the system would pick for the link; this returns
        // null, and the test fails, if no filter matches.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        // Naming the resolved class makes the intent explicit, so `start` can load that class by
        // name.
        return view.setClassName(target.packageName, target.name).addFlags(flags);
    }

    /** Starts the screen the intent names. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws Exception {
        // Loads the class by its name so one helper serves every screen a link can reach.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(screen, intent).setup();
    }

    /** Opens the link while the app runs, and follows the screens it starts to the last one. */
    private Activity follow(String uri) throws Exception {
        // The app's task is running: the device brings it to front and says so in the flags.
        start(link(uri, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // it starts the app's launcher and the link's screen
        Intent middle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When the app is brought to front the launcher may be started before the middle screen;
        // it is skipped so the next intent is the middle one.
        if (middle.getComponent().getClassName().equals(SplashActivityBase.class.getName())) {
            middle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LinkedMEMiddleActivity.class.getName(), middle.getComponent().getClassName());
        // Emptying the queue means the next intent read after the middle screen runs is the one
        // that screen started itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(middle);
        // Runs main-looper tasks the middle screen posted with up to two seconds' delay, which is
        // when it starts the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent the middle screen started names the link's target screen, which is built and
        // returned.
        Activity end = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        settle();
        return end;
    }

    @Test
    public void aLinkOpensItAndItRelaunchesTheAppAndFinishesWhenBroughtToFront() throws Exception {
        // Without the brought-to-front flag this is a cold start from a link.
        ActivityController<Activity> controller = start(link("taianquan://open", Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(controller.get() instanceof UriSchemeProcessActivity);
        Intent launched = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SplashActivityBase.class.getName(), launched.getComponent().getClassName());
        assertEquals("1", launched.getStringExtra("LinkedME_opened"));
        // The flags are compared as a whole, so the relaunch must carry `NEW_TASK` and nothing
        // else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
        assertFalse(controller.get().isFinishing());

        // A new intent flagged as brought to front arrives while the screen is paused; on resume
        // the screen must finish.
        controller.pause().newIntent(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aTicketLinkAndAServiceLinkEndOnTheirScreens() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The ticket is created through the model, so it reaches the fake server as a logged-in
        // user would send it; the id the server gives is read back for the link.
        model.login("13800000000");
        PostTicket ticket = new PostTicket();
        ticket.setTitle("免费饮料");
        ticket.setShopName("老王面馆");
        ticket.setAddress("人民路 1 号");
        model.createTicket(ticket);
        String ticketId = (String) server.table("ticket").get(0).get("id");

        TicketDetailsActivity details = (TicketDetailsActivity) follow("taianquan://open?serviceKey=ticket&id=" + ticketId);
        assertEquals("免费饮料", details.juanName.getText().toString());
        Activity service = follow("taianquan://open?serviceKey=localeservice&id=7");
        assertTrue(service instanceof ServiceDetailInfoActivity);
        ViewGroup content = service.findViewById(android.R.id.content);
        // The service screen puts a single text view first in its content; its text carries the id
        // from the link.
        assertEquals("服务 7", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
