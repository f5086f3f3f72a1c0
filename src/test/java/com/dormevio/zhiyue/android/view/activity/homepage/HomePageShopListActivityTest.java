/*
 * Tests a user's shop list, which pages through the stub server's orderItem table or a fixed reply
 * set with server.route on "homepage/orderItems". open(userId) builds a User extra from one-field
 * JSON and settles. addShops adds rows for u1 numbered from the table's current size, so 19 and
 * then 2 give titles "Shop 0" through "Shop 20" in insert order.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.google.gson.Gson;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageShopListActivityTest extends AppTestBase {
    private HomePageShopListActivity open() throws Exception {
        return open("u1");
    }

    private HomePageShopListActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageShopListActivity.class)
                .putExtra("user", new Gson().fromJson("{\"id\":\"" + userId + "\"}", User.class));
        HomePageShopListActivity list = Robolectric.buildActivity(HomePageShopListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    private void addShops(int count) {
        // end is fixed before the loop, so the rows inserted inside it do not push it further.
        // Starting at the current size continues the numbering from an earlier call.
        for (int i = server.table("orderItem").size(), end = i + count; i < end; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("userId", "u1");
            item.put("title", "Shop " + i);
            server.insert("orderItem", item);
        }
    }

    @Test
    public void aPullShowsNewShopsAndTheNextPageLoadsAfterIt() throws Exception {
        addShops(19);
        HomePageShopListActivity list = open();
        assertEquals(19, list.adapter.getCount());
        addShops(2);
        pull(list.homePageShopList);
        // Twenty-one rows exist, so the pull shows the first page of 20 and the swipe adds the
        // last one.
        assertEquals(20, list.adapter.getCount());
        swipeUp(list.homePageShopList.getRefreshableView());
        assertEquals(21, list.adapter.getCount());
        // Index 20 is the first row of page two, and it reads "Shop 20" because the pages follow
        // insert order.
        assertEquals("Shop 20", list.adapter.getItem(20).getTitle());
    }

    @Test
    public void aLastPageWithAnEmptyOrNoCursorIsShown() throws Exception {
        // The route replaces the server's answer with one fixed item. An empty next and a missing
        // next both still show that item.
        server.route("homepage/orderItems", call -> Map.of("items", List.of(Map.of("title", "Shop A")), "next", ""));
        assertEquals(1, open().adapter.getCount());
        server.route("homepage/orderItems", call -> Map.of("items", List.of(Map.of("title", "Shop A"))));
        assertEquals(1, open().adapter.getCount());
    }

    @Test
    public void anotherUsersListLeavesTheNextPageAlone() throws Exception {
        addShops(25);
        HomePageShopListActivity list = open();
        Map<String, Object> other = new HashMap<>();
        other.put("userId", "u2");
        other.put("title", "Other shop");
        // u2's row is inserted after u1's 25 rows.
        server.insert("orderItem", other);
        assertEquals(1, open("u2").adapter.getCount());
        swipeUp(list.homePageShopList.getRefreshableView());
        assertEquals(25, list.adapter.getCount());
        // After opening u2's list, u1's second page still holds the rest of u1's rows. Position 20
        // is still "Shop 20", so neither u2's row nor u2's load moved u1's cursor.
        assertEquals("Shop 20", list.adapter.getItem(20).getTitle());
    }

    @Test
    public void aCursorThatIsNoNumberEndsTheLoadEmpty() throws Exception {
        // A next value that is not a number empties the load even though one item came back, and
        // nextCursor stays 0.
        server.route("homepage/orderItems", call -> Map.of("items", List.of(Map.of("title", "Shop A")), "next", "end"));
        HomePageShopListActivity list = open();
        assertEquals(0, list.adapter.getCount());
        assertEquals(0, list.nextCursor);
    }
}
