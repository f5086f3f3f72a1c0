/*
 * Read-only view of a local service. It has no setters or constructor, so it is filled only
 * reflectively. Its fields mirror those sent in ReleaseServiceMeta: the same ServiceProjectsMeta
 * and ShopInfoBvo lists, images as one string, and serviceId in place of the inner id.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.util.List;

/** A local service as the server describes it. */
public class ServiceInfoBvo {
    private long serviceId;
    private long partnerId;
    private String title;
    private String memo;
    private String images;
    private int qaStatus;
    private String serviceArea;
    private List<ServiceProjectsMeta> serviceProjects;
    private List<ShopInfoBvo> shopInfoList;

    public long getServiceId() {
        return serviceId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getImages() {
        return images;
    }

    public int getQaStatus() {
        return qaStatus;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public List<ServiceProjectsMeta> getServiceProjects() {
        return serviceProjects;
    }

    public List<ShopInfoBvo> getShopInfoList() {
        return shopInfoList;
    }
}
