/*
 * Tests one user's paged service list: the first load, pull to refresh, the next page on a swipe
 * up, and a muted user. open() parses the user JSON into a User extra with Gson, builds the list
 * and settles, so the first page is already in the adapter. Users and services are seeded through
 * PersonalHomePageActivityTest's static helpers into the shared stub server.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomePageServiceListActivityTest extends AppTestBase {
    private HomePageServiceListActivity open(String userJson) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageServiceListActivity.class)
                .putExtra("user", new Gson().fromJson(userJson, User.class));
        HomePageServiceListActivity list = Robolectric.buildActivity(HomePageServiceListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    @Test
    public void aPullShowsNewServicesAndTheNextPageLoadsAfterIt() throws Exception {
        PersonalHomePageActivityTest.addUser(server, "u1", "Alice", 19);
        // Nineteen services fit on one page.
        HomePageServiceListActivity list = open("{\"id\":\"u1\"}");
        assertEquals(19, list.adapter.getCount());
        // With 21 services on the server, the pull reloads the first page and shows 20, and the
        // swipe up adds the 21st. Pages therefore hold twenty rows.
        PersonalHomePageActivityTest.addServices(server, "u1", 2);
        pull(list.homePageServiceList);
        assertEquals(20, list.adapter.getCount());
        swipeUp(list.homePageServiceList.getRefreshableView());
        assertEquals(21, list.adapter.getCount());
        // rows() subtracts footer views, so the visible row count matching the adapter shows that
        // the load-more footer is not counted as a service.
        assertEquals(21, PersonalHomePageActivityTest.rows(list.findViewById(android.R.id.content), R.id.home_page_service_list));
    }

    @Test
    public void anotherUsersListLeavesTheNextPageAlone() throws Exception {
        PersonalHomePageActivityTest.addUser(server, "u1", "Alice", 25);
        PersonalHomePageActivityTest.addUser(server, "u2", "Bob", 1);
        // u1 has 25 services. Opening u2's list in between must not move u1's position, so u1's
        // swipe still brings it to 25 rather than reloading or staying at 20.
        HomePageServiceListActivity list = open("{\"id\":\"u1\"}");
        assertEquals(1, open("{\"id\":\"u2\"}").adapter.getCount());
        swipeUp(list.homePageServiceList.getRefreshableView());
        assertEquals(25, list.adapter.getCount());
    }

    @Test
    public void aMutedUsersListCannotBePulledButStillLoads() throws Exception {
        PersonalHomePageActivityTest.addUser(server, "u1", "Alice", 1);
        // codeBlackList set to true turns pull mode off, but the first page still loads.
        HomePageServiceListActivity list = open("{\"id\":\"u1\",\"codeBlackList\":true}");
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.homePageServiceList.getMode());
        assertEquals(1, list.adapter.getCount());
    }
}
