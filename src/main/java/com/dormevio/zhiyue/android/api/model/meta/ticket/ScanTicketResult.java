package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

/** What scanning a bought coupon's code finds. */
public class ScanTicketResult implements Serializable {
    private VoTicket ticket;

    public ScanTicketResult(VoTicket ticket) {
        this.ticket = ticket;
    }

    public VoTicket getTicket() {
        return ticket;
    }
}
