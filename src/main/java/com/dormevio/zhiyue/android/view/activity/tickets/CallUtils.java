/*
 * Opens the dialer filled with the given number as a tel: URI, for example "tel:12345";
 * ACTION_DIAL places no call by itself.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/** Opens the dialer with a shop's number. */
public final class CallUtils {
    private CallUtils() {
    }

    public static void call(ZhiyueModel model, Activity activity, String telephone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
    }
}
