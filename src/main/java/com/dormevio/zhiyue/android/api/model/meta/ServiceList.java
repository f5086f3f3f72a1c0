package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/** A page of a user's services; next is the cursor of the following page, 0 at the end. */
public class ServiceList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LocalServiceResultBean> articles;
        private long next;

        public List<LocalServiceResultBean> getArticles() {
            return articles;
        }

        public long getNext() {
            return next;
        }
    }
}
