package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketPopupDetailsActivity;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * The code scanner. There is no camera here: the scanned text is given (extra "code") or typed.
 * A bought coupon's code ("userticket://" + sell id) opens that coupon for redeeming.
 */
public class QrScanActivity extends ZhiyueActivity {
    public EditText codeInput;
    public Button okButton;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("userticket://...");
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> onScanned(codeInput.getText().toString().trim()));
        root.addView(codeInput);
        root.addView(okButton);
        setContentView(root);
        // A code in the extra skips typing, and it is not copied into the input field.
        if (getIntent().getStringExtra("code") != null) {
            onScanned(getIntent().getStringExtra("code"));
        }
    }

    public void onScanned(String code) {
        if (!code.startsWith("userticket://") || code.length() == "userticket://".length()) {
            ToastUtil.show(this, "无法识别的二维码");
            return;
        }
        String sellId = code.substring("userticket://".length());
        new AsyncQuery<ScanTicketResult>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().ticketScan(sellId);
            }
        }.setCallback((error, result, source) -> {
            // An answer without a ticket is treated the same as an error.
            if (error != null || result == null || result.getTicket() == null) {
                ToastUtil.show(this, "未找到该券");
                return;
            }
            // the coupon popup shows the scanned coupon for redeeming
            startActivity(new Intent(this,
                    TicketPopupDetailsActivity.class)
                    .putExtra("scanTicket", result));
            // Finishing after starting the popup removes the scanner from the back stack.
            finish();
        }).execute();
    }
}
