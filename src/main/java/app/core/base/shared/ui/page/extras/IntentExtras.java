/*
 * Names the extras that the personal home pages use and reads each one with a fixed default. It
 * opens PersonalHomePageActivity with the user id and self flag. Several readers are second names
 * that return the same value as another reader. Both openers ignore their params object, so only
 * userId and self reach the page.
 */
package app.core.base.shared.ui.page.extras;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.UserProfileParams;

import lib.common.base.core.ui.helper.profile.UserPageParams;

/** The extras of the personal home pages: whose page, seen from where. */
public final class IntentExtras {
    public static final String USER_ID = "userId";
    public static final String IS_SELF = "isSelf";
    public static final String SOURCE = "source";
    public static final String SOURCE_TYPE = "sourceType";

    private IntentExtras() {
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra(USER_ID);
    }

    public static boolean isSelf(Intent intent) {
        // An intent without IS_SELF is read as someone else's page.
        return intent.getBooleanExtra(IS_SELF, false);
    }

    public static boolean isSelfPage(Intent intent) {
        return isSelf(intent);
    }

    public static String getSourceTag(Intent intent) {
        return intent.getStringExtra(SOURCE);
    }

    public static String getFromSource(Intent intent) {
        return getSourceTag(intent);
    }

    public static int getSourceType(Intent intent) {
        // Returns 0 when SOURCE_TYPE is absent.
        return intent.getIntExtra(SOURCE_TYPE, 0);
    }

    public static int getEntryType(Intent intent) {
        return getSourceType(intent);
    }

    // coupons: open a user's home page
    private static void openPage(Activity activity, String userId, boolean self) {
        // SOURCE and SOURCE_TYPE are not put here, so the opened page reads null and 0 for them.
        activity.startActivity(new Intent(activity,
                PersonalHomePageActivity.class)
                .putExtra(USER_ID, userId).putExtra(IS_SELF, self));
    }

    public static void openUserPage(Activity activity, String userId, boolean self,
                                    UserPageParams params) {
        openPage(activity, userId, self);
    }

    public static void startUserProfile(Activity activity, String userId, boolean self,
                                        UserProfileParams params) {
        openPage(activity, userId, self);
    }
}
