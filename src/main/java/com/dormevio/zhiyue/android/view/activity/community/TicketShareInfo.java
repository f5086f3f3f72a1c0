package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/** A coupon shared: its id and the app's share source besides the common fields. */
public class TicketShareInfo extends ShareInfo {
    public final String ticketId;
    public final String source;

    public TicketShareInfo(String title, String ticketId, String desc, int type, String url, List<ImageInfo> images, String source) {
        super(title, desc, url);
        this.ticketId = ticketId;
        this.source = source;
    }
}
