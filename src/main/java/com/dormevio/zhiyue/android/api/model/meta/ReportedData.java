/*
 * Holds one report record built through setters. Only the EventInfoBean ei can be read back. The
 * getter returns the stored object itself, so changes made through it show in the record.
 */
package com.dormevio.zhiyue.android.api.model.meta;

/** One queued statistics record as the batch report sends it. */
public class ReportedData {
    private String ct;
    private String net;
    private String rs;
    private String eid;
    private String et;
    private EventInfoBean ei;

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public EventInfoBean getEi() {
        return ei;
    }

    public void setEi(EventInfoBean ei) {
        this.ei = ei;
    }
}
