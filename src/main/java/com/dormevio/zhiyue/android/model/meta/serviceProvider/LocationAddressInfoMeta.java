/*
 * A mutable holder for one place: its name plus longitude (lng) and latitude (lat) as doubles,
 * each read and written through its getter and setter; coordinates never set stay 0.0.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

/** A picked place: its name and coordinates. */
public class LocationAddressInfoMeta {
    private String name;
    private double lng;
    private double lat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
