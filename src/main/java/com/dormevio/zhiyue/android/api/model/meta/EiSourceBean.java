/*
 * Collects, through setters, where one statistics event came from. This covers page, os, f and
 * osd, then the jobs-feed fields pos, index, from, channel and ce, and, for posting, bType and
 * posName. Only pos can be read back.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/** Where a statistics event comes from (the "s" part of an EventInfoBean). */
public class EiSourceBean {
    private String page;
    private String os;
    private String f;
    private String osd;

    public void setPage(String page) {
        this.page = page;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setOsd(String osd) {
        this.osd = osd;
    }

    // jobs feed
    private String pos;
    private String index;
    private String from;
    private String channel;
    private String ce;

    public String getPos() {
        return pos;
    }

    /**
     * pos is a string, so a numeric position must be turned into text by the caller.
     */
    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    // posting: the business type and the position's name
    private String bType;
    private String posName;

    /**
     * The setter is spelled setbType, with a lower-case b, to match the field bType.
     */
    public void setbType(String bType) {
        this.bType = bType;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }
}
