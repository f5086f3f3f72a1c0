package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * The signed-in (or anonymous) user as the server describes it.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String phone;
    private boolean anonymous;
    private int occupation;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }
}
