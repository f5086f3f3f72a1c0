package app.core.base.main.util.refresh;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** Shows the current app's content again on the main screen, if it is open. */
public final class AppRefreshHelper {
    private AppRefreshHelper() {
    }

    public static void refresh(ZhiyueApplication application) {
        if (application.hasMainController()) {
            application.getMainController().reload();
        }
    }
}
