package com.dormevio.zhiyue.android.api.model.meta.zhipin;

/** A job category as a résumé lists it. */
public class CategorieBvo implements java.io.Serializable {
    private int categoryId;
    private String name;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
