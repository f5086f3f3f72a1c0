package app.common.base.core.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, newest last; the application registers it for activity callbacks. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private Application app;
    private final List<Activity> activities = new ArrayList<>();

    /** The stack of the running application (a new application starts a new, empty one). */
    public static synchronized ActivityStack getInstance() {
        Application current = ZhiyueApplication.getInstance();
        if (instance == null || instance.app != current) {
            instance = new ActivityStack();
            instance.app = current;
        }
        return instance;
    }

    /** The newest screen not yet destroyed, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /** Closes every open screen. */
    public void clear() {
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
