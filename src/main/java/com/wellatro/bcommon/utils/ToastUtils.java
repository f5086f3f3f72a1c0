/*
 * Shows short toasts, either directly or posted to the main thread with the application context.
 */
package com.wellatro.bcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short toast in the application's context, from any thread. */
    public static void showShortSafe(String msg) {
        // Posting to the main looper makes this callable from any thread; the toast appears when
        // the post runs, not before this method returns.
        new Handler(Looper.getMainLooper()).post(() ->
                show(ZhiyueApplication.getInstance(), msg));
    }
}
