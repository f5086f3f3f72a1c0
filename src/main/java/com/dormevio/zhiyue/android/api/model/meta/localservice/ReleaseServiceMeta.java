/*
 * Request body for publishing or editing a local service. The caller fills the top level and its
 * two nested parts through setters, then the whole object is written out. Shops appear twice: as
 * an id array and as ShopInfoBvo entries. serviceInfo is the only part that can be read back,
 * which gives access to its id.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.util.List;

/** What is sent to publish or edit a local service (as JSON). */
public class ReleaseServiceMeta {
    private int qaStatus;
    /**
     * The array is stored as passed, so later changes to the caller's array show here too.
     */
    private String[] shopIds;
    private List<ShopInfoBvo> shopInfoList;
    private String serviceArea;
    private ServiceInfoMeta serviceInfo;
    private ServiceInfoExtMeta serviceInfoExt;
    private List<ServiceProjectsMeta> serviceProjects;

    public void setQaStatus(int qaStatus) {
        this.qaStatus = qaStatus;
    }

    public void setShopIds(String[] shopIds) {
        this.shopIds = shopIds;
    }

    public void setShopInfoList(List<ShopInfoBvo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public ServiceInfoMeta getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfoMeta serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setServiceInfoExt(ServiceInfoExtMeta serviceInfoExt) {
        this.serviceInfoExt = serviceInfoExt;
    }

    public void setServiceProjects(List<ServiceProjectsMeta> serviceProjects) {
        this.serviceProjects = serviceProjects;
    }

    /**
     * The service's main record. id can be read back, while every other field is set only. All ids
     * are longs, and any id left unset stays 0.
     */
    public static class ServiceInfoMeta {
        private long id;
        private long userId;
        private String title;
        /**
         * images is a single string, not a list, just as in ServiceInfoBvo.
         */
        private String images;
        private long partnerId;
        private long clipId;
        private long topTagId;
        private long secTagId;
        private int type;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setPartnerId(long partnerId) {
            this.partnerId = partnerId;
        }

        public void setClipId(long clipId) {
            this.clipId = clipId;
        }

        public void setTopTagId(long topTagId) {
            this.topTagId = topTagId;
        }

        public void setSecTagId(long secTagId) {
            this.secTagId = secTagId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Extra service data; only the memo is carried.
     */
    public static class ServiceInfoExtMeta {
        private String memo;

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
