/*
 * One named item with a long price. It serves in both requests and answers, so both fields have
 * getters and setters.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

/** One priced item of a local service. */
public class ServiceProjectsMeta {
    private String name;
    private long price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
