/*
 * Adapts PersonalController to this layout: the constructor hands everything but entryType to the
 * superclass and then sets it as the source type, and the two public methods forward to the
 * controller's loading calls.
 */
package app.common.base.core.view.activity.profile.page;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.user.User;

import app.core.base.shared.ui.page.homepage.PersonalController;

/** The personal home page of the other layout: the same page, entered from entryType. */
public class HomePageView extends PersonalController {
    public HomePageView(Activity activity, View root, String userId, String tab, User user,
                        boolean isSelf, String source, int entryType) {
        super(activity, root, userId, tab, user, isSelf, source);
        // Runs after super, so the source type is set only once the controller has been built.
        setSourceType(entryType);
    }

    public void loadList(int next, boolean refresh) {
        loadData(next, refresh);
    }

    public void reloadUser(String userId) {
        refreshUserInfo(userId);
    }
}
