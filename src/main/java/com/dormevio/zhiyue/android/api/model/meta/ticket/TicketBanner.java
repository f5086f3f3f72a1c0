package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

/** One picture of a coupon's banner, with the link it opens. */
public class TicketBanner implements Serializable {
    private long id;
    private String type;
    private String image;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
