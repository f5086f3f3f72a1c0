package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

/** Opens the code scanner titled title; code, when given, is taken as already scanned. */
public final class QrScanActivityFactory {
    private QrScanActivityFactory() {
    }

    public static void start(Activity activity, String code, String title) {
        activity.startActivity(new Intent(activity, QrScanActivity.class)
                .putExtra("code", code).putExtra("title", title));
    }
}
