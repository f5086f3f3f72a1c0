/*
 * A coupon as ZhiyueModel reads it with Gson from ticket/get and ticket/list, and inside a
 * ScanTicketResult after a scan. Gson fills it through its fields, and buyStatus and sellId are
 * the only fields with setters, so they are the only ones a holder can change afterwards. It is
 * Serializable, and so is TicketBanner, the element type of banner.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;

import java.io.Serializable;
import java.util.List;

/** A coupon as the server shows it, with the viewer's buy state (buyStatus 0 none, 1 bought, 2 redeemed, 3 refunded). */
public class VoTicket implements Serializable {
    private long ticketId;
    private long userId;
    private String title;
    private String slogan;
    private float price;
    private float rawPrice;
    private String rawIntroduce;
    private String introduce;
    private int textType;
    private String images;
    private int canBuy;
    private int status;
    private String shopName;
    private int shopAudit;
    private String address;
    private String lbs;
    private String telephone;
    private String market;
    private String tags;
    private int sellOutCnt;
    /**
     * setBuyStatus takes any int and does not check it against the 0 to 3 scale.
     */
    private int buyStatus;
    /**
     * The key of the viewer's purchase: ticketQuerySell and ticketScan take it alone, and
     * ticketConfirm and ticketRefund take it with ticketId. After a finished purchase,
     * TicketBuyResult.getSellId gives the value that setSellId can store here.
     */
    private String sellId;
    private int openWithH5;
    /**
     * The pictures shown for the coupon, each one a TicketBanner; it is null when the answer has
     * no banner, since Gson leaves absent fields unset.
     */
    private List<TicketBanner> banner;
    private SocialShare socialShare;

    public long getTicketId() {
        return ticketId;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public float getPrice() {
        return price;
    }

    public float getRawPrice() {
        return rawPrice;
    }

    public String getRawIntroduce() {
        return rawIntroduce;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getTextType() {
        return textType;
    }

    public String getImages() {
        return images;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public int getStatus() {
        return status;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopAudit() {
        return shopAudit;
    }

    public String getAddress() {
        return address;
    }

    public String getLbs() {
        return lbs;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMarket() {
        return market;
    }

    public String getTags() {
        return tags;
    }

    public int getSellOutCnt() {
        return sellOutCnt;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getSellId() {
        return sellId;
    }

    public void setSellId(String sellId) {
        this.sellId = sellId;
    }

    public int getOpenWithH5() {
        return openWithH5;
    }

    public List<TicketBanner> getBanner() {
        return banner;
    }

    public SocialShare getSocialShare() {
        return socialShare;
    }
}
