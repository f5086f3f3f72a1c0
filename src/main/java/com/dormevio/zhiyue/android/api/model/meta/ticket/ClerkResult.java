/*
 * Wraps the list of ClerkBean clerks; data stays null when absent.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.util.List;

/** The shop's clerks. */
public class ClerkResult {
    private List<ClerkBean> data;

    public List<ClerkBean> getData() {
        return data;
    }
}
