/*
 * A serializable holder of a single user id that cannot be changed after construction.
 */
package lib.common.base.core.ui.helper.profile;

import java.io.Serializable;

/** Whose home page is opened. */
public class UserPageParams implements Serializable {
    public final String userId;

    public UserPageParams(String userId) {
        this.userId = userId;
    }
}
