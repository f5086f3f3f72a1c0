package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/** One page of a feed: its items and the cursor of the next page ("-1" after the last). */
public class MixFeedBvo {
    private List<MixFeedItemBvo> articles;
    private String next;

    public List<MixFeedItemBvo> getArticles() {
        return articles;
    }

    public String getNext() {
        return next;
    }
}
