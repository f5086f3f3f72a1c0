/*
 * Stand-in for the LinkedME SDK's LinkProperties (not served by any registry): what an opened
 * deep link carries, its channel, link and control parameters.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String channel = "";
    private String lmLink = "";
    private boolean lmNewUser;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    /**
     * In this stub, getChannel always gives "" and isLMNewUser always gives false for links it
     * builds, because only createFromParcel sets either field; the SDK fills both from the link's
     * own data.
     */
    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public void setLMLink(String lmLink) {
        this.lmLink = lmLink;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channel);
        out.writeString(lmLink);
        out.writeInt(lmNewUser ? 1 : 0);
        out.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties p = new LinkProperties();
            p.channel = in.readString();
            p.lmLink = in.readString();
            p.lmNewUser = in.readInt() == 1;
            p.controlParams.putAll((HashMap<String, String>) in.readSerializable());
            return p;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
