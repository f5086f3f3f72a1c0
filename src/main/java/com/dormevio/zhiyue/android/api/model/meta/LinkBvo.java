package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/** A link inside the app: its type and the id it points at. */
public class LinkBvo implements Serializable {
    private String type;
    private String id;

    public LinkBvo(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
