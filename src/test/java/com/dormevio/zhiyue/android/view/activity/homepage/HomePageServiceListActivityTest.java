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
    public void listsTheServicesTwentyAPage() throws Exception {
        PersonalHomePageActivityTest.addUser(server, "u1", "Alice", 25);
        HomePageServiceListActivity list = open("{\"id\":\"u1\"}");
        assertEquals(20, list.adapter.getCount());
        assertEquals(20, HomePageServiceListActivity.nextCursor);

        list.homePageServiceList.getRefreshableView().setSelection(19);
        settle();
        assertEquals(25, list.adapter.getCount());
        assertEquals(0, HomePageServiceListActivity.nextCursor);
        assertEquals(25, PersonalHomePageActivityTest.rows(list.findViewById(android.R.id.content), R.id.home_page_service_list));
    }

    @Test
    public void aMutedUsersListCannotBePulledButStillLoads() throws Exception {
        PersonalHomePageActivityTest.addUser(server, "u1", "Alice", 1);
        HomePageServiceListActivity list = open("{\"id\":\"u1\",\"codeBlackList\":true}");
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.homePageServiceList.getMode());
        assertEquals(1, list.adapter.getCount());
    }
}
