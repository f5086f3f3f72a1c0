/*
 * Tests a user's personal home page and holds the seeding helpers that the other home page tests
 * import. addUser inserts a user row with the given id and name, then addServices adds that many
 * services titled "service 0", "service 1" and so on. rows() counts the list rows of a
 * LoadMoreListView. open() passes the user id under IntentExtras.USER_ID and settles twice before
 * returning, as does the retry path below.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.core.base.shared.ui.page.extras.IntentExtras;
import stub.server.StubServer;

public class PersonalHomePageActivityTest extends AppTestBase {
    /**
     * Public and static, taking the server as a parameter, so other test classes can seed the same
     * server without extending this class.
     */
    public static void addUser(StubServer server, String id, String name, int services) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("name", name);
        server.insert("user", user);
        addServices(server, id, services);
    }

    public static void addServices(StubServer server, String id, int services) {
        for (int i = 0; i < services; i++) {
            Map<String, Object> service = new HashMap<>();
            service.put("userId", id);
            service.put("title", "service " + i);
            server.insert("service", service);
        }
    }

    /**
     * The adapter count includes footer views, so one footer and two services give 3 - 1 = 2.
     */
    public static int rows(View root, int listId) {
        ListView list = ((LoadMoreListView) root.findViewById(listId)).getRefreshableView();
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private PersonalHomePageActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class)
                .putExtra(IntentExtras.USER_ID, userId);
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        settle();
        settle();
        return page;
    }

    @Test
    public void showsTheUserAndTheirServicesAndCountsTheVisit() throws Exception {
        addUser(server, "u1", "Alice", 2);
        PersonalHomePageActivity page = open("u1");
        assertEquals("Alice", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
        assertEquals(2, rows(page.rootView, R.id.personal_home_page_list));
        // A single open records exactly one visit row, and the first event row is named "10013".
        assertEquals(1, server.table("visit").size());
        assertEquals("10013", server.table("event").get(0).get("name"));
    }

    @Test
    public void aPullShowsServicesPublishedElsewhereAndTheNextPageFollows() throws Exception {
        addUser(server, "u1", "Alice", 19);
        PersonalHomePageActivity page = open("u1");
        assertEquals(19, rows(page.rootView, R.id.personal_home_page_list));
        addServices(server, "u1", 2);
        pull(page.listView);
        assertEquals(20, rows(page.rootView, R.id.personal_home_page_list));
        // Once the pull has finished, the list is no longer in its refreshing state.
        assertFalse(page.listView.isRefreshing());
        swipeUp(page.listView.getRefreshableView());
        assertEquals(21, rows(page.rootView, R.id.personal_home_page_list));
    }

    @Test
    public void anUnknownUserShowsTheRetryViewWhichReloads() throws Exception {
        // An id with no user row gives a "加载失败" toast and shows the retry view.
        PersonalHomePageActivity page = open("u404");
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.home_page_load_failed).getVisibility());
        // The user is added only after the failure, so the name after the retry click proves the
        // page loaded again.
        addUser(server, "u404", "Bob", 1);
        page.findViewById(R.id.home_page_load_failed).performClick();
        settle();
        settle();
        assertEquals("Bob", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
    }
}
