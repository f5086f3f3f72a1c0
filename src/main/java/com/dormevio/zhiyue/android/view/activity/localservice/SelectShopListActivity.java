/*
 * Loads the user's shops from the model (getOrderItems with "0" and "100") and lists their titles
 * in a multiple-choice list. Rows whose item id appears in the comma-separated shopIds extra start
 * ticked. The shops field holds the loaded shops in row order, so a row position maps straight to
 * a shop. Done collects the ticked rows and returns those shops as a JSON list under shopIds. With
 * nothing ticked it shows a toast and stays.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.google.gson.Gson;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Lists the user's shops to tick one or more (those in "shopIds", comma-separated, start ticked);
 * done returns the ticked shops as a JSON list under "shopIds".
 */
public class SelectShopListActivity extends ZhiyueActivity {
    /**
     * Index-aligned with the list rows. It is filled once when the load succeeds and stays empty
     * before that or after a failed load.
     */
    private final List<OrderItemMeta> shops = new ArrayList<>();
    private ListView list;

    public static void start(Activity activity, int requestCode, String shopIds) {
        activity.startActivityForResult(new Intent(activity, SelectShopListActivity.class).putExtra("shopIds", shopIds), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_shop_list);
        list = findViewById(R.id.ssl_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.ssl_done).setOnClickListener(v -> done());
        new AsyncQuery<OrderItemMetas>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = getZhiyueApplication().getZhiyueModel().getOrderItems("0", "100");
            }
        }.setCallback((error, data, source) -> {
            if (error != null || data == null || data.getItems() == null) {
                ToastUtil.show(this, "获取店铺失败");
                return;
            }
            shops.addAll(data.getItems());
            List<String> names = new ArrayList<>();
            for (OrderItemMeta shop : shops) {
                names.add(shop.getTitle());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            String ids = getIntent().getStringExtra("shopIds");
            // A null extra ticks nothing. Ids are compared exactly, without trimming, so "a, b"
            // matches a but not b.
            List<String> chosen = Arrays.asList(ids == null ? new String[0] : ids.split(","));
            for (int i = 0; i < shops.size(); i++) {
                // Every row is set explicitly, ticked or not, and ids not among the shops are
                // ignored.
                list.setItemChecked(i, chosen.contains(shops.get(i).getItemId()));
            }
        }).execute();
    }

    /**
     * Before the load finishes, shops is empty, so done finds nothing picked and shows the toast.
     */
    private void done() {
        List<OrderItemMeta> picked = new ArrayList<>();
        for (int i = 0; i < shops.size(); i++) {
            if (list.isItemChecked(i)) {
                picked.add(shops.get(i));
            }
        }
        if (picked.isEmpty()) {
            ToastUtil.show(this, "请选择店铺");
            return;
        }
        // Whole shop objects are returned, not just their ids.
        setResult(RESULT_OK, new Intent().putExtra("shopIds", new Gson().toJson(picked)));
        finish();
    }
}
