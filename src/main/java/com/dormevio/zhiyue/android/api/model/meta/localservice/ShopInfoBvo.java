/*
 * Copies the item id and title of an OrderItemMeta into a shop entry when constructed; after that
 * the entry can only be read.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

/** A shop a local service is offered in. */
public class ShopInfoBvo {
    private String itemId;
    private String name;

    public ShopInfoBvo(OrderItemMeta item) {
        itemId = item.getItemId();
        name = item.getTitle();
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }
}
