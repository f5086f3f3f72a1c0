/*
 * Checks the end-of-live summary screen, which shows the name, viewer count and duration from
 * intent extras and closes on its button. The count is passed as a String and the time as a long.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LiveEndActivityTest extends AppTestBase {
    @Test
    public void showsTheSessionAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEndActivity.class)
                .putExtra("name", "主播").putExtra("count", "128").putExtra("time", 65L);
        LiveEndActivity a = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
        assertEquals("主播", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("128", ((TextView) a.findViewById(R.id.viewer_count)).getText().toString());
        // The time 65 shows as "01:05:00", that is one hour and five minutes in hours, minutes and
        // seconds.
        assertEquals("01:05:00", ((TextView) a.findViewById(R.id.live_time)).getText().toString());
        a.findViewById(R.id.btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingExtrasShowNothingAndZeroTime() {
        LiveEndActivity a = Robolectric.buildActivity(LiveEndActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveEndActivity.class)).setup().get();
        // With no extras the time takes the shorter "00:00" form and the name is empty.
        assertEquals("00:00", ((TextView) a.findViewById(R.id.live_time)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.name)).getText().toString());
    }
}
