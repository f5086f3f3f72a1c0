/*
 * Carries one user id as a Serializable value, so it can be passed in an Intent extra.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import java.io.Serializable;

/** Whose profile page is opened. */
public class UserProfileParams implements Serializable {
    public final String userId;

    public UserProfileParams(String userId) {
        this.userId = userId;
    }
}
