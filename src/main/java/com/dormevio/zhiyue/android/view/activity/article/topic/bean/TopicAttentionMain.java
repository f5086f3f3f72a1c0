/*
 * Holds one page of topics in a single list; getItems returns it as held, possibly null.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.util.List;

/** A page of topics. */
public class TopicAttentionMain {
    private List<TopicListBean> items;

    public List<TopicListBean> getItems() {
        return items;
    }
}
