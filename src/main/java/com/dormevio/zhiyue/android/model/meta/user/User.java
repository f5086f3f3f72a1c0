package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;

import java.io.Serializable;

/**
 * The signed-in (or anonymous) user as the server describes it.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String phone;
    private boolean anonymous;
    private int occupation;
    /** A muted user: their page shows no lists. */
    private boolean codeBlackList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    // local services and city choice
    private String partnerId;
    private boolean corporateAuth;
    private boolean isCorporate;
    private String bigcityAreaId;

    public String getPartnerId() {
        return partnerId;
    }

    public boolean getCorporateAuth() {
        return corporateAuth;
    }

    public boolean getIsCorporate() {
        return isCorporate;
    }

    public String getBigcityAreaId() {
        return bigcityAreaId;
    }

    public boolean getCodeBlackList() {
        return codeBlackList;
    }

    // jobs: the user's company (its name, and the poster's display name and work title) and whether they have a résumé
    private VoCorporate corp;
    private int resume;

    public VoCorporate getCorp() {
        return corp;
    }

    public void setResume(int resume) {
        this.resume = resume;
    }
}
