package internal.modules.base.core.ui;

import android.app.Activity;

import app.common.base.core.ui.ActivityStack;

/** The screen the user is on now, as the ActivityStack holds it. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
