package com.wellatro.bcommon.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short toast in the application's context, from any thread. */
    public static void showShortSafe(String msg) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                show(com.dormevio.zhiyue.android.ZhiyueApplication.getInstance(), msg));
    }
}
