package com.dormevio.zhiyue.android.view.activity.livebase.user;

/** The current user's part in a live room. */
public final class UserConsole {
    public enum RoleEnum {
        MASTER, AUDIENCE
    }

    private UserConsole() {
    }
}
