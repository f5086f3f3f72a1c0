package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.content.Context;
import android.content.Intent;

/**
 * The city choice the app opens (SelectCityDistrictActivity.start leads here): the same page,
 * started with the current app id ("CURR_APP_ID") and where it was opened from ("source").
 */
public class UxSelectCityDistrictActivity extends SelectCityDistrictActivity {
    public static void start(Context context, String currAppId, int source) {
        Intent intent = new Intent(context, UxSelectCityDistrictActivity.class);
        intent.putExtra("CURR_APP_ID", currAppId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }
}
