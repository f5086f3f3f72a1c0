/*
 * Checks the developer screen that picks the API host and toggles switches. Each click or check is
 * read back from the static ApiSettings.currentHost and from Preferences built on the activity.
 * Because currentHost is static and shared across tests, the @After method puts it back to
 * Release. The second test resets the host and reruns the application's onCreate, standing in for
 * a restart, to show that the choice is read back from storage.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dormevio.zhiyue.android.api.ApiHost;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shared.client.core.app.PrefKeys;
import shared.client.core.app.api.host.config.ApiSettings;
import shared.client.core.app.util.Preferences;

public class ApiHostSettingActivityTest extends AppTestBase {
    @After
    public void restoreHost() {
        // Without this reset, a later test in the same process would start on whatever host the
        // last test chose.
        ApiSettings.currentHost = ApiHost.Release;
    }

    @Test
    public void hostAndSwitchesAreStoredAndEmptyAddressIsRefused() {
        ApiHostSettingActivity a = Robolectric.buildActivity(ApiHostSettingActivity.class).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.btn_release)).isChecked());
        // Preferences built on the activity read the same stored values that the screen writes.
        Preferences prefs = new Preferences(a);

        a.findViewById(R.id.btn_test).performClick();
        assertEquals(ApiHost.Test, ApiSettings.currentHost);
        assertTrue(prefs.getBoolean(PrefKeys.KEY_TEST_HOST, false));
        a.findViewById(R.id.btn_pre).performClick();
        assertEquals(ApiHost.Pre, ApiSettings.currentHost);
        // Each read uses a default opposite to the expected value, so a key that was never written
        // fails the check. Choosing pre leaves KEY_TEST_HOST stored as false.
        assertFalse(prefs.getBoolean(PrefKeys.KEY_TEST_HOST, true));

        ((CompoundButton) a.findViewById(R.id.btn_switch_xbrid)).setChecked(true);
        // Checking the xbrid switch stores KEY_XBRID_SWITCH as false, while the API switch stores
        // true.
        assertFalse(prefs.getBoolean(PrefKeys.KEY_XBRID_SWITCH, true));
        ((CompoundButton) a.findViewById(R.id.btn_switch)).setChecked(true);
        assertTrue(prefs.getBoolean(PrefKeys.KEY_API_SWITCH, false));

        // With the address field still empty, the button only shows a prompt toast.
        a.findViewById(R.id.xbrid_url_btn).performClick();
        assertEquals("请输入页面地址及参数，才能进入", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.service_test_btn).performClick();
        assertEquals(ServiceTestActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenHostIsInUseAfterTheAppStartsAgain() {
        Robolectric.buildActivity(ApiHostSettingActivity.class).setup().get().findViewById(R.id.btn_test).performClick();
        // A restart, which Robolectric can't do: the new process has the default host and the
        // platform creates the application, calling its onCreate.
        ApiSettings.currentHost = ApiHost.Release;
        RuntimeEnvironment.getApplication().onCreate();
        // onCreate reads the stored choice back into currentHost.
        assertEquals(ApiHost.Test, ApiSettings.currentHost);
        ApiHostSettingActivity again = Robolectric.buildActivity(ApiHostSettingActivity.class).setup().get();
        // A new screen checks the radio button that matches the restored host.
        assertTrue(((RadioButton) again.findViewById(R.id.btn_test)).isChecked());
    }
}
