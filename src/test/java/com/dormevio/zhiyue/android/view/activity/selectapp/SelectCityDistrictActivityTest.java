/*
 * Drives the city picker through Robolectric against the stub server. Each test starts the picker
 * from a blank caller activity, builds UxSelectCityDistrictActivity from the intent the caller
 * recorded, and taps list rows by their text. The tests check several paths: a first pick is
 * written to the server's user table and to the city history, simulated network fixes choose the
 * recommended row, and a failing region route shows a toast on every pull. They also cover a
 * switch away from current app "101" when the startup or setApp routes fail.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import java.util.Map;

public class SelectCityDistrictActivityTest extends AppTestBase {
    /**
     * One caller per test instance; JUnit makes a new instance for each test method, so one test's
     * started-activity records do not carry into the next.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Starts the picker through its own start method, then builds the screen from the intent that
     * start recorded on the caller. A null currAppId makes a tap a first pick that returns a
     * result; "101" makes a tap a switch to another app.
     */
    private SelectCityDistrictActivity open(String currAppId) throws Exception {
        SelectCityDistrictActivity.start(caller, currAppId, 0);
        SelectCityDistrictActivity a = Robolectric.buildActivity(UxSelectCityDistrictActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Settling after setup lets the region list arrive from the stub server before any test
        // counts or renders rows.
        settle();
        return a;
    }

    /**
     * Finds a row by its text instead of by position, rendering each row fresh with getView and a
     * null convertView. The cast relies on every row being a TextView. The test fails with an
     * AssertionError if no row has that text.
     */
    private static void tap(SelectCityDistrictActivity a, String city) throws Exception {
        for (int i = 0; i < a.adapter.getCount(); i++) {
            View row = a.adapter.getView(i, null, a.listView);
            if (((TextView) row).getText().toString().equals(city)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + city);
    }

    @Test
    public void firstCityIsSetOnTheServerAndReturned() throws Exception {
        SelectCityDistrictActivity a = open(null);
        assertEquals(12, a.adapter.getCount()); // recommended city, 3 provinces, 7 cities
        tap(a, "宁波");
        // The pick is stored on the stub server's first user row as the chosen city's app id,
        // "102" for 宁波.
        assertEquals("102", server.table("user").get(0).get("appId"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Besides returning RESULT_OK, a first pick leaves an alert dialog showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The picked city is placed at the head of the history.
        assertEquals("宁波", a.getCityHistory().get(0).getCityName());
    }

    /** The device's network fix moves to the given place. */
    private static void locate(double longitude, double latitude) {
        LocationManager system = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The network provider is enabled because the tests grant only coarse location.
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
    }

    /**
     * Renders position 1 fresh on each call, so after a pull it reflects the adapter's new data
     * rather than a cached view.
     */
    private String recommended(SelectCityDistrictActivity a) {
        return ((TextView) a.adapter.getView(1, null, a.listView)).getText().toString(); // under 推荐城市
    }

    @Test
    public void theCityNearestTheUsersFixIsRecommendedAndAPullLocatesAgain() throws Exception {
        // The permission is granted and the fix set before open, so the picker can read the fix
        // while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(118.78, 32.04); // in Nanjing
        SelectCityDistrictActivity a = open(null);
        assertEquals("南京", recommended(a));
        // Moving the fix alone is not enough; the pull below is what makes the picker locate again
        // and pick Ningbo.
        locate(121.54, 29.86); // in Ningbo
        pull(a.listView);
        assertEquals("宁波", recommended(a));
    }

    @Test
    public void aPullAfterAFailedPullAsksAgain() throws Exception {
        SelectCityDistrictActivity a = open(null);
        // The route is replaced after open, so the first load succeeds and only the later pulls
        // get HTTP 500.
        server.route("app/region", call -> StubServer.fail(500, "down"));
        pull(a.listView);
        // The count is taken after the first failed pull. The second pull must add exactly one
        // more toast, which shows that the first failure did not stop later pulls from asking
        // again.
        int shown = ShadowToast.shownToastCount();
        assertEquals("网络超时请稍后再试", ShadowToast.getTextOfLatestToast());
        pull(a.listView);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void switchingCityOpensTheNewAppsMainScreen() throws Exception {
        // With a current app id, choosing Nanjing is a switch to another app rather than a first
        // pick.
        SelectCityDistrictActivity a = open("101");
        tap(a, "南京");
        // A successful switch starts FixNavActivity and finishes the picker.
        assertEquals(FixNavActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void startupWithoutBuildDataLetsTheUserPickAgain() throws Exception {
        server.route("app/startup", call -> StubServer.fail(500, "down"));
        SelectCityDistrictActivity a = open("101");
        tap(a, "南京");
        // After a failed startup the toast appears, changingApp goes back to false so another row
        // can be tapped, and the picker stays open.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.changingApp);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedSwitchLetsTheUserLeave() throws Exception {
        // setApp answers with a non-zero code and a message, which is a refusal rather than a
        // transport error.
        server.route("portal/setApp", call -> Map.of("code", "1", "message", "忙"));
        SelectCityDistrictActivity a = open("101");
        tap(a, "南京");
        // Back must still finish the picker once the switch has been refused.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedStartupLetsTheUserLeave() throws Exception {
        // Throwing inside the route gives the timeout toast below. The HTTP 500 from
        // StubServer.fail in the other startup test gives the fetch-failure toast instead.
        server.route("app/startup", call -> {
            throw new IllegalStateException("down");
        });
        SelectCityDistrictActivity a = open("101");
        tap(a, "南京");
        assertEquals("网络超时请稍后再试", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
