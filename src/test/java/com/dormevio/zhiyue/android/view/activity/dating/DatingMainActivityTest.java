/*
 * Checks how the dating screen labels a clip from its clipId and type extras, and that openClip
 * opens the clip page in the public web view. shown() always uses clip "42", builds the screen
 * with the given type and reads the first child of the main container as text.
 */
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
    private static String shown(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMainActivity.class)
                .putExtra("clipId", "42").putExtra("type", type);
        DatingMainActivity page = Robolectric.buildActivity(DatingMainActivity.class, intent).setup().get();
        return ((TextView) ((ViewGroup) page.findViewById(R.id.azm_ll_main)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTheClipAndItsTypeUnlessBlank() {
        assertEquals("clip 42 · nearby", shown("nearby"));
        // A type of only spaces counts as blank, so the label drops the " · type" part and reads
        // just "clip 42".
        assertEquals("clip 42", shown("  "));
    }

    @Test
    public void openClipAsksTheAppletServiceToOpenTheClipPage() {
        Application app = RuntimeEnvironment.getApplication();
        DatingMainActivity.openClip(app, "42");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Only the end of the URL is checked, so the host and path before "/applet" are left free.
        assertTrue(opened.getStringExtra("url").endsWith("/applet/clip.html?clipId=42"));
    }
}
