package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** A local service's page, in its plainest form: it shows the service it was started with. */
public class ServiceDetailInfoActivity extends ZhiyueActivity {
    public static final String EXTRA_SERVICE_ID = "serviceId";

    /** from names where the page was opened from (may be null). */
    public static void start(Context context, String from, String serviceId) {
        context.startActivity(new Intent(context, ServiceDetailInfoActivity.class)
                .putExtra("from", from).putExtra(EXTRA_SERVICE_ID, serviceId));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        text.setText("服务 " + getIntent().getStringExtra(EXTRA_SERVICE_ID));
        setContentView(text);
    }
}
