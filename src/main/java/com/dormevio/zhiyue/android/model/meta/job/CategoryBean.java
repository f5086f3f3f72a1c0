package com.dormevio.zhiyue.android.model.meta.job;

import java.util.List;

/** The category list answer: code 0 and the parent categories with their children. */
public class CategoryBean {
    private int code;
    private List<CategoryItemBean> data;

    public int getCode() {
        return code;
    }

    public List<CategoryItemBean> getData() {
        return data;
    }
}
