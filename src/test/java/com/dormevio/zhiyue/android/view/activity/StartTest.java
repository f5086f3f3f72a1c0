/*
 * Drives the app's start sequence through Robolectric. The sequence runs from the splash screen to
 * the privacy-policy dialog, and then on agreement to the splash-ad screen and the main tabbed
 * screen. Each next screen is taken from the intent the previous one started and built by hand
 * with `open`, so the tests follow the same chain of intents the device would. Agreement is
 * remembered between launches, which turns the next dialog into an update notice. Disagreeing
 * shows a second prompt whose answers either end the splash or go on. A dialog restored without
 * its splash must close on any answer.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.bcommon.webview.PublicWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: privacy policy, splash ad, main screen. */
public class StartTest extends AppTestBase {

    /**
     * Fails at once if the started intent names a different screen than expected, before building
     * and running that screen through `setup()`.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The splash's first started activity is the policy dialog; a second call on the same splash
     * would get whatever it starts next.
     */
    private DialogWithBgActivity policy(SplashActivityBase splash) {
        return open(DialogWithBgActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeingGoesOnThroughTheSplashAdToTheMainScreen() throws Exception {
        SplashActivityBase splash = Robolectric.buildActivity(SplashActivityBase.class).setup().get();
        DialogWithBgActivity dialog = policy(splash);
        assertEquals("个人信息保护指引", text(dialog, R.id.tv_title));

        dialog.findViewById(R.id.bt_consent).performClick();
        assertTrue(dialog.isFinishing());
        // The splash starts the ad screen for a result, so it is read from the for-result queue,
        // not the plain one.
        SplashTTAdActivity ad = open(SplashTTAdActivity.class, shadowOf(splash).getNextStartedActivityForResult().intent);
        settle();
        // no ad is filled: the splash goes on to the main screen on its first tab
        assertTrue(ad.isFinishing());
        FixNavActivity main = open(FixNavActivity.class, shadowOf(ad).getNextStartedActivity());
        // The tab label shows index 0, the first tab.
        assertEquals("第 0 个标签页", text(main, R.id.tv_tab));

        // the policy once agreed to is shown as an update next time
        SplashActivityBase again = Robolectric.buildActivity(SplashActivityBase.class).setup().get();
        assertEquals("协议更新提示", text(policy(again), R.id.tv_title));
    }

    @Test
    public void disagreeingAsksAgainThenEndsOrGoesOn() {
        SplashActivityBase splash = Robolectric.buildActivity(SplashActivityBase.class).setup().get();
        DialogWithBgActivity dialog = policy(splash);
        dialog.findViewById(R.id.bt_disagree).performClick();
        // The first refusal swaps the policy panel for the denial panel rather than closing
        // anything.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rela_permissionDeny).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rela_permission_policy).getVisibility());
        dialog.findViewById(R.id.bt_disagree2).performClick();
        // The second refusal finishes the splash that opened the dialog, which ends the start.
        assertTrue(splash.isFinishing());

        // A fresh splash shows the dialog again because nothing was agreed to in the first half.
        SplashActivityBase second = Robolectric.buildActivity(SplashActivityBase.class).setup().get();
        DialogWithBgActivity dialog2 = policy(second);
        dialog2.findViewById(R.id.bt_disagree).performClick();
        dialog2.findViewById(R.id.bt_consent2).performClick();
        // Agreeing from the denial panel keeps the splash alive and lets it start the ad screen,
        // as the first agreement does.
        assertFalse(second.isFinishing());
        assertEquals(SplashTTAdActivity.class.getName(),
                shadowOf(second).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPolicyDialogBroughtBackWithoutItsSplashClosesOnEitherAnswer() {
        // after a process death the system brings the dialog back alone: no splash set the reference
        DialogWithBgActivity.splashActivity = null;
        // The "type" extra holds the exact key the dialog checks, spelling included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogWithBgActivity.class)
                .putExtra("type", "premissionPolicy");
        // Each row is one click sequence: consent at once, refuse twice, or refuse then consent.
        // The same intent builds a new dialog for each row.
        int[][] answers = {{R.id.bt_consent}, {R.id.bt_disagree, R.id.bt_disagree2}, {R.id.bt_disagree, R.id.bt_consent2}};
        for (int[] clicks : answers) {
            DialogWithBgActivity dialog = open(DialogWithBgActivity.class, intent);
            for (int id : clicks) {
                dialog.findViewById(id).performClick();
            }
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void thePolicyLinksOpenTheirPages() {
        DialogWithBgActivity dialog = policy(Robolectric.buildActivity(SplashActivityBase.class).setup().get());
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // The policy text holds three clickable spans; the second one, index 1, is the privacy
        // link.
        assertEquals(3, links.length);
        links[1].onClick(dialog.findViewById(R.id.tv_content));
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The link opens the shared web-view screen on a page bundled in the app's assets.
        assertEquals("file:///android_asset/privacy.html", page.getStringExtra("url"));
    }
}
