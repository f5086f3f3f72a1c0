package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

/** A shop's clerk; as the answer to adding one it also carries result and msg. */
public class ClerkBean implements Serializable {
    private int result;
    private String msg;
    private long clerkUserid;
    private String name;
    private String phone;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public long getClerkUserid() {
        return clerkUserid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
