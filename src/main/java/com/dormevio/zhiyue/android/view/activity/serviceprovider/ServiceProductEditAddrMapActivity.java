/*
 * Builds a form with a place name and two numeric fields, longitude and latitude, and on confirm
 * packs them into a LocationAddressInfoMeta. The name must not be blank. An empty coordinate field
 * counts as 0, and any other text must parse as a double. The place returns as JSON under
 * LOCATION_ADDRESS_INFO with RESULT_OK and the screen closes. Bad input only shows a toast.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.common.base.core.view.activity.live.JsonUtils;

/**
 * Picks a place (plainest form: no map is drawn here): its name and coordinates are typed, and the
 * place returns as JSON (LocationAddressInfoMeta) under "LOCATION_ADDRESS_INFO" with RESULT_OK.
 */
public class ServiceProductEditAddrMapActivity extends ZhiyueActivity {
    public EditText nameInput, lngInput, latInput;
    public Button confirmButton;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ServiceProductEditAddrMapActivity.class), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("地址");
        lngInput = new EditText(this);
        lngInput.setHint("经度");
        latInput = new EditText(this);
        latInput.setHint("纬度");
        for (EditText e : new EditText[]{lngInput, latInput}) {
            // Signed decimal input lets negative values such as -73.5 be typed. Allowed characters
            // can still form text that does not parse, such as "-", so parsing can still fail.
            e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        root.addView(nameInput);
        root.addView(lngInput);
        root.addView(latInput);
        root.addView(confirmButton);
        setContentView(root);
        confirmButton.setOnClickListener(v -> confirm());
    }

    public void confirm() {
        String name = nameInput.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.show(this, "请填写地址");
            return;
        }
        LocationAddressInfoMeta place = new LocationAddressInfoMeta();
        place.setName(name);
        try {
            // An empty field means 0; for example, lng "" and lat "31.2" give (0, 31.2). Text such
            // as "-" throws and is caught below.
            place.setLng(lngInput.getText().length() == 0 ? 0 : Double.parseDouble(lngInput.getText().toString()));
            place.setLat(latInput.getText().length() == 0 ? 0 : Double.parseDouble(latInput.getText().toString()));
        } catch (NumberFormatException e) {
            ToastUtil.show(this, "经纬度格式不正确");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("LOCATION_ADDRESS_INFO", JsonUtils.toJson(place)));
        finish();
    }
}
