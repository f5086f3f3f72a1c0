/*
 * Stand-in for Ping++'s payment SDK (com.pingplusplus.android), which no registry serves.
 * createPayment opens PaymentActivity for a result, as the SDK does; the stand-in never takes money,
 * so it answers "cancel" (unpaid). Only a test may set paid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1010;
    /** Test code alone sets this to have the payment answer "success". */
    public static boolean paid;

    private Pingpp() {
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra("charge", charge),
                REQUEST_CODE_PAYMENT);
    }
}
