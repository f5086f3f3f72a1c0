/*
 * Holds the fields of a coupon being created or edited; ZhiyueModel.ticketForm turns one into the
 * name/value pairs that both ticket/create and ticket/edit post. The model's call skips any pair
 * whose value is null, so a String field that was never set is left out of the form rather than
 * sent empty.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/** The fields of a coupon being created or edited, filled page by page. */
public class PostTicket {
    /**
     * Always posted, as decimal text, so a coupon whose id was never set goes out with "0".
     */
    private long ticketId;
    private String title;
    private String slogan;
    /**
     * Posted through String.valueOf, so 9.9f goes out as "9.9"; rawPrice is turned into text the
     * same way.
     */
    private float price;
    private float rawPrice;
    private String introduce;
    private String images;
    /**
     * ticketForm does not include this list and it has no setter, so create and edit never send
     * it.
     */
    private List<ImageInfo> selectedImageInfos;
    private String shopName;
    private String address;
    private String lbs;
    private String telephone;

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getRawPrice() {
        return rawPrice;
    }

    public void setRawPrice(float rawPrice) {
        this.rawPrice = rawPrice;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<ImageInfo> getSelectedImageInfos() {
        return selectedImageInfos;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
