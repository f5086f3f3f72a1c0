package com.dormevio.zhiyue.android.model.meta.order;

/** An area a shop sells in. */
public class OrderAreaBvo {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
