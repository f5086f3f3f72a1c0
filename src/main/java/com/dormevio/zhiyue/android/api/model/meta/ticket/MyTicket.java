package com.dormevio.zhiyue.android.api.model.meta.ticket;

/** A coupon in a shop's list: the whole coupon, so that a row can open it for editing. */
public class MyTicket extends VoTicket {
}
