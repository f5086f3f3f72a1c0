package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.util.List;

/** One page of a shop's coupons; next is the cursor of the following page (0: none). */
public class MyTicketList {
    private List<MyTicket> items;
    private long next;

    public List<MyTicket> getItems() {
        return items;
    }

    public long getLongNext() {
        return next;
    }
}
