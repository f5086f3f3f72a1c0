package app.core.base.main.ui.page.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

/** Opens the main screen of the current app, on its first tab. */
public final class HomeLauncher {
    private HomeLauncher() {
    }

    public static void launch(Activity activity, ZhiyueApplication application, Bundle extras, String link, String from, Bundle options) {
        FixNavActivity.startWithTab(activity, 0);
    }
}
