package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.util.List;

/** One page of a coupon's sales in one state; next is the cursor of the following page (0: none). */
public class TicketReport {
    private List<Item> items;
    private long next;

    public List<Item> getItems() {
        return items;
    }

    public long getNext() {
        return next;
    }

    public static class Item {
        private String name;
        private String phone;
        /** When the sale was made, in milliseconds since 1970. */
        private long time;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public long getTime() {
            return time;
        }
    }
}
