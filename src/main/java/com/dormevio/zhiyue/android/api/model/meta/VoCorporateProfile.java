/*
 * Pairs a shop's VoCorporate with its list of VoTicket coupons. Both getters return the stored
 * objects, or null when absent. The nested Corporate holds the base company fields and is the
 * parent of VoCorporate.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;

import java.io.Serializable;
import java.util.List;

/** A user's shop: its corporate data and its coupons. */
public class VoCorporateProfile implements Serializable {
    private VoCorporate corporate;
    private List<VoTicket> tickets;

    public VoCorporate getCorporate() {
        return corporate;
    }

    public List<VoTicket> getTickets() {
        return tickets;
    }

    /**
     * Implementing Serializable here also makes VoCorporate serializable, which the profile's
     * corporate field needs when a profile is serialized.
     */
    public static class Corporate implements Serializable {
        private String name;
        private String shortName;
        private String address;
        private String lbs;
        private String telephone;

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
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
    }
}
