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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageShopListActivity.class)
                .putExtra("user", new Gson().fromJson("{\"id\":\"u1\"}", User.class));
        HomePageShopListActivity list = Robolectric.buildActivity(HomePageShopListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    @Test
    public void listsTheUsersOrderItems() throws Exception {
        for (String title : new String[]{"Shop A", "Shop B"}) {
            Map<String, Object> item = new HashMap<>();
            item.put("userId", "u1");
            item.put("title", title);
            server.insert("orderItem", item);
        }
        HomePageShopListActivity list = open();
        assertEquals(2, list.adapter.getCount());
        assertEquals("Shop B", list.adapter.getItem(1).getTitle());
    }

    @Test
    public void aCursorThatIsNoNumberEndsTheLoadEmpty() throws Exception {
        server.route("homepage/orderItems", call -> Map.of("items", List.of(Map.of("title", "Shop A")), "next", "end"));
        HomePageShopListActivity list = open();
        assertEquals(0, list.adapter.getCount());
        assertEquals(0, HomePageShopListActivity.nextCursor);
    }
}
