/*
 * Shows a form of three text fields filled from intent extras. On save it trims them, requires a
 * non-blank name, and sends name, phone and address to the model's corporateSave. Only a non-null
 * answer with result 0 closes the screen with RESULT_OK and the saved name. Any other outcome
 * shows a failure toast and keeps the form open. startCreate and startForResult open the form
 * empty, and startEdit fills the fields.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * A company's name, phone and address (plainest form): it shows what it is given, saves the
 * company on the server and returns RESULT_OK with "corporateName".
 */
public class CorporateHomeEditActivity extends ZhiyueActivity {
    public EditText nameInput, telephoneInput, addressInput;
    public Button saveButton;

    /**
     * Opens the form with only userId set, so all three fields start empty.
     */
    public static void startCreate(Activity activity, int requestCode, String userId) {
        activity.startActivityForResult(new Intent(activity, CorporateHomeEditActivity.class).putExtra("userId", userId), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String userId) {
        startCreate(activity, requestCode, userId);
    }

    /**
     * Fills the form: name, telephone and address become the fields' text, and ownerId is passed
     * as userId.
     */
    public static void startEdit(Activity activity, int requestCode, String id, String name, String shortName, String logo,
                                 String ownerId, String desc, String address, String lbs, String telephone, boolean corporateAuth) {
        activity.startActivityForResult(new Intent(activity, CorporateHomeEditActivity.class).putExtra("userId", ownerId)
                .putExtra("name", name).putExtra("telephone", telephone).putExtra("address", address), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setHint("公司名称");
        // A missing extra gives null, which setText shows as empty text.
        nameInput.setText(getIntent().getStringExtra("name"));
        telephoneInput = new EditText(this);
        telephoneInput.setHint("联系电话");
        telephoneInput.setText(getIntent().getStringExtra("telephone"));
        addressInput = new EditText(this);
        addressInput.setHint("公司地址");
        addressInput.setText(getIntent().getStringExtra("address"));
        saveButton = new Button(this);
        saveButton.setText("保存");
        root.addView(nameInput);
        root.addView(telephoneInput);
        root.addView(addressInput);
        root.addView(saveButton);
        setContentView(root);
        // Values are trimmed before saving, so a name made only of spaces is rejected as blank.
        saveButton.setOnClickListener(v -> save(nameInput.getText().toString().trim(), telephoneInput.getText().toString().trim(),
                addressInput.getText().toString().trim()));
    }

    public void save(String name, String telephone, String address) {
        // Only the name is required; phone and address may be empty.
        if (StringUtils.isBlank(name)) {
            ToastUtil.show(this, "请填写公司名称");
            return;
        }
        // The model call runs inside query, and its answer or error reaches the callback below.
        new AsyncQuery<NormalResultCode>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().corporateSave(name, telephone, address);
            }
        }.setCallback((error, answer, source) -> {
            // An error, no answer or any non-zero result counts as failure. For example, result 1
            // shows the toast and leaves the form open for another try.
            if (error != null || answer == null || answer.getResult() != 0) {
                ToastUtil.show(this, "保存失败");
                return;
            }
            // The caller gets back only the trimmed name under corporateName, not the phone or
            // address.
            setResult(RESULT_OK, new Intent().putExtra("corporateName", name));
            finish();
        }).execute();
    }
}
