/*
 * Passes the model, activity and number straight to CallUtils.call; this class adds no checks or
 * formatting of its own.
 */
package lib.common.base.core.ui.helper;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.tickets.CallUtils;

/** Opens the dialer with a number. */
public final class PhoneCaller {
    private PhoneCaller() {
    }

    public static void call(ZhiyueModel model, Activity activity, String telephone) {
        CallUtils.call(model, activity, telephone);
    }
}
