/*
 * Checks that the alternate personal home page shows the user's name and services, and reloads
 * only on a "UserInfoEvent" posted to the default EventBus. The server row's name is changed
 * before the events so that a reload would be visible. After "OtherEvent" the name still reads
 * "Alice", and after "UserInfoEvent" it reads "Alice B".
 */
package com.dormevio.zhiyue.android.view.activity.homepage.ux;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.base.shared.ui.page.extras.IntentExtras;
import app.event.bus.model.BusEvent;

import static com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivityTest.addUser;
import static com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivityTest.rows;

public class UxPersonalHomePageActivityTest extends AppTestBase {
    @Test
    public void showsThePageAndReloadsOnAUserInfoEvent() throws Exception {
        addUser(server, "u1", "Alice", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxPersonalHomePageActivity.class)
                .putExtra(IntentExtras.USER_ID, "u1");
        UxPersonalHomePageActivity page = Robolectric.buildActivity(UxPersonalHomePageActivity.class, intent).setup().get();
        settle();
        settle();
        TextView name = page.findViewById(R.id.text_name);
        assertEquals("Alice", name.getText().toString());
        assertEquals(3, rows(page.rootView, R.id.personal_home_page_list));

        // find returns the stored row itself, so this put changes what the next load returns.
        server.find("user", "u1").put("name", "Alice B");
        EventBus.getDefault().post(new BusEvent("OtherEvent"));
        settle();
        assertEquals("Alice", name.getText().toString());
        EventBus.getDefault().post(new BusEvent("UserInfoEvent"));
        settle();
        settle();
        assertEquals("Alice B", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
    }
}
