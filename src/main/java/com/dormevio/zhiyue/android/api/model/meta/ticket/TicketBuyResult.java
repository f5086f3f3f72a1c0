package com.dormevio.zhiyue.android.api.model.meta.ticket;

/** The answer to a purchase: the sale's id once it is done, or the payment charge still to pay. */
public class TicketBuyResult extends com.dormevio.zhiyue.android.api.model.meta.NormalResultCode {
    private String sellId;
    private String charge;

    public String getSellId() {
        return sellId;
    }

    public String getCharge() {
        return charge;
    }
}
