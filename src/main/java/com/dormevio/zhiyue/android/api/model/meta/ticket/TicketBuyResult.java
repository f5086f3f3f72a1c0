package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;

/** The answer to a purchase: the sale's id once it is done, or the payment charge still to pay. */
public class TicketBuyResult extends NormalResultCode {
    private String sellId;
    private String charge;

    public String getSellId() {
        return sellId;
    }

    public String getCharge() {
        return charge;
    }
}
