/*
 * Holds one contact's name, address and phone, all fixed by the constructor and read through
 * getters; it implements Serializable, so it can be written with Java serialization.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/** A poster's contact: name, address and phone. */
public class Contact implements Serializable {
    private String id;
    private String name;
    private String address;
    private String phone;

    /**
     * Stores all four values as given, nulls included; the getters return them unchanged.
     */
    public Contact(String id, String name, String address, String phone) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
