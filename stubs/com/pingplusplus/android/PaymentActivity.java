/*
 * Stand-in for Ping++'s payment screen: answers at once with pay_result "cancel" (or "success" when
 * a test has set Pingpp.paid).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", Pingpp.paid ? "success" : "cancel")
                .putExtra("error_msg", Pingpp.paid ? "" : "user_cancelled").putExtra("extra_msg", ""));
        finish();
    }
}
