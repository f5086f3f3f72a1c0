package com.dormevio.zhiyue.android.api.model.meta;

/** One statistics event as the server reads it: type, source, data and target. */
public class EventInfoBean {
    private String t;
    private EiSourceBean s;
    private EiDataBean d;
    private String to;

    public void setT(String t) {
        this.t = t;
    }

    public void setS(EiSourceBean s) {
        this.s = s;
    }

    public void setD(EiDataBean d) {
        this.d = d;
    }

    public void setTo(String to) {
        this.to = to;
    }

    // jobs feed
    public EiSourceBean getS() {
        return s;
    }

    public EiDataBean getD() {
        return d;
    }
}
