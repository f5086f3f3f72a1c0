package lib.app.base.core.ui;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** Whether a user has signed in on this device. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous();
    }
}
