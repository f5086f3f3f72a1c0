package com.dormevio.zhiyue.android.api.model.meta.ticket;

/** A coupon in a shop's list. */
public class MyTicket {
    private long ticketId;
    private String title;
    private float price;
    private int status;
    private int sellOutCnt;

    public long getTicketId() {
        return ticketId;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getSellOutCnt() {
        return sellOutCnt;
    }
}
