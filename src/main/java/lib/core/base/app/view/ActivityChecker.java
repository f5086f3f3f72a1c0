/*
 * A singleton whose getCurrentActivity asks ActivityStack for its top activity on every call, so
 * the result matches the stack at that moment.
 */
package lib.core.base.app.view;

import android.app.Activity;

import app.common.base.core.ui.ActivityStack;

/** Which screen is in front. */
public final class ActivityChecker {
    private static final ActivityChecker INSTANCE = new ActivityChecker();

    public static ActivityChecker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
