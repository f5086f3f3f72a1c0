/*
 * Adds a company's home-page fields to the base Corporate record; all of them are read-only
 * through getters. corporateAuth is a boolean here, while ShowCase keeps its own as an int. Name,
 * shortName, address, lbs and telephone come from the parent.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/** A company as its home page holds it; name, address and phone as in VoCorporateProfile.Corporate. */
public class VoCorporate extends VoCorporateProfile.Corporate {
    private String id;
    private String logo;
    private String ownerId;
    private String desc;
    private String mobile;
    private boolean corporateAuth;
    private String displayName;
    private String workTitle;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getDesc() {
        return desc;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean getCorporateAuth() {
        return corporateAuth;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getWorkTitle() {
        return workTitle;
    }
}
