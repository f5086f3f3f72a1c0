/*
 * Data for one showcase card, readable through getters. Only positionType and position can be
 * changed after creation. Prices are kept as strings, and corporateAuth is an int here rather than
 * a boolean.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

/**
 * One card of a shop's showcase: the shop (positionType 1) or one of four goods (positionType 2,
 * position 0 to 3), pointing at the item it shows.
 */
public class ShowCase implements Serializable {
    private String itemId;
    private int positionType;
    private int position;
    private String title;
    private String image;
    private String address;
    private int corporateAuth;
    private String price;
    private String rawPrice;
    /**
     * titleTags stays null when absent and is returned without copying.
     */
    private List<TitleTag> titleTags;

    public String getItemId() {
        return itemId;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * No range check is made: values outside 0 to 3 are stored as given.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public int getCorporateAuth() {
        return corporateAuth;
    }

    public String getPrice() {
        return price;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public List<TitleTag> getTitleTags() {
        return titleTags;
    }
}
