/*
 * Pairs a mentioned user's id with their display name. Both are set once by the constructor and
 * have no setters.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/** A user mentioned (@) in a post's text. */
public class AtUser implements Serializable {
    private String userId;
    private String name;

    public AtUser(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
