package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/** A page of a user's activities: the items so far and the next page's marker (0 or less: none). */
public class ItemTypeMetas {
    private List<MixFeedItemBvo> items;
    private long next;

    public ItemTypeMetas(List<MixFeedItemBvo> items, long next) {
        this.items = items;
        this.next = next;
    }

    public List<MixFeedItemBvo> getItems() {
        return items;
    }

    public long getLongNext() {
        return next;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }
}
