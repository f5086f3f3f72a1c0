/*
 * Reads a shop name and area from the layout's inputs and, when the name is not blank, asks the
 * model's createShop for a new shop. On a successful answer (code 0) it returns RESULT_OK with the
 * created shop written as a one-element JSON list under shopIds. This is the same list shape that
 * SelectShopListActivity returns. On failure it shows a toast and stays.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.google.gson.Gson;
import com.taianquan.R;

import java.util.Collections;

import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Creates a shop from a name and an area; returns it as a one-shop JSON list under "shopIds".
 */
public class CreateShopActivity extends ZhiyueActivity {
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateShopActivity.class), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_shop);
        EditText title = findViewById(R.id.cs_et_title);
        EditText area = findViewById(R.id.cs_et_area);
        findViewById(R.id.cs_tv_save).setOnClickListener(v -> {
            // Only the name is checked; an empty area is sent as is.
            if (StringUtils.isBlank(title.getText().toString())) {
                ToastUtil.show(this, "请输入店铺名称");
                return;
            }
            new AsyncQuery<CommonResponseWrapper<OrderItemMeta>>() {
                @Override
                public void query(Result result) throws Exception {
                    result.data = getZhiyueApplication().getZhiyueModel().createShop(title.getText().toString(), area.getText().toString());
                }
            }.setCallback((error, data, source) -> {
                // An error, no answer or a non-zero code all show the same toast.
                if (error != null || data == null || data.getCode() != 0) {
                    ToastUtil.show(this, "创建店铺失败");
                    return;
                }
                // For example, one created shop becomes a JSON array holding one object,
                // "[{...}]", rather than a bare id.
                setResult(RESULT_OK, new Intent().putExtra("shopIds", new Gson().toJson(Collections.singletonList(data.getData()))));
                finish();
            }).execute();
        });
    }
}
