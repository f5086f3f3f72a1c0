/*
 * A read-only shop record giving its item id, its title and the list of areas it sells in. Nothing
 * here sets these fields.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.util.List;

/** One of the user's shops. */
public class OrderItemMeta {
    private String itemId;
    private String title;
    private List<OrderAreaBvo> sellAreaBvoList;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public List<OrderAreaBvo> getSellAreaBvoList() {
        return sellAreaBvoList;
    }
}
