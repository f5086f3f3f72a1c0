package com.dormevio.zhiyue.android.model.meta.order;

import java.util.List;

/** A page of the user's shops. */
public class OrderItemMetas {
    private List<OrderItemMeta> items;
    /** The cursor of the following page, "0" at the end. */
    private String next;

    public List<OrderItemMeta> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }
}
