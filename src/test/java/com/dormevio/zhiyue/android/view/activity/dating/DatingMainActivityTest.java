package com.dormevio.zhiyue.android.view.activity.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.bcommon.webview.PublicWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DatingMainActivityTest extends AppTestBase {
    @Test
    public void showsTheClipAndItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMainActivity.class)
                .putExtra("clipId", "42").putExtra("type", "nearby");
        DatingMainActivity page = Robolectric.buildActivity(DatingMainActivity.class, intent).setup().get();
        TextView clip = (TextView) ((ViewGroup) page.findViewById(R.id.azm_ll_main)).getChildAt(0);
        assertEquals("clip 42 · nearby", clip.getText().toString());
    }

    @Test
    public void openClipAsksTheAppletServiceToOpenTheClipPage() {
        Application app = RuntimeEnvironment.getApplication();
        DatingMainActivity.openClip(app, "42");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").endsWith("/applet/clip.html?clipId=42"));
    }
}
