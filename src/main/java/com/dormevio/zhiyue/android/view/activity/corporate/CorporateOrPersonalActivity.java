/*
 * Asks the user to choose a corporate identity (selectedType 1) or a personal one (2) and reports
 * the outcome to the caller through result codes. Tapping an option only updates selectedType and
 * the check icons; the submit button acts on the choice. The corporate path calls corporateUplevel
 * for the current user in the background: result 0 finishes at once with 10081, and result 1 opens
 * CorporateHomeEditActivity with request 10086, whose RESULT_OK also finishes with 10081. The
 * personal path opens WhatICanDoActivity with request 4, and any return from it finishes with
 * 10082.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;

/**
 * 选择企业或个人身份的页面
 */
public class CorporateOrPersonalActivity extends FrameActivity implements View.OnClickListener {
    public TextView submitView;
    public ZhiyueModel zhiyueModel;
    public LinearLayout corporateOption, personalOption;
    public ImageView corporateCheckIcon, personalCheckIcon;
    /**
     * 1:企业 2:个人
     */
    public int selectedType = 1;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_corporate_or_personal);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
    }

    public final void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            submitView = findViewById(R.id.tv_btn_submit);
            submitView.setOnClickListener(this);
            corporateCheckIcon = findViewById(R.id.iv_cop_is_corporate);
            personalCheckIcon = findViewById(R.id.iv_cop_is_personal);
            corporateOption = findViewById(R.id.ll_cop_is_corporate);
            personalOption = findViewById(R.id.ll_cop_is_personal);
            corporateOption.setOnClickListener(this);
            personalOption.setOnClickListener(this);
        } catch (Exception e) {
            Logger.d("CorporateOrPersonalActivity", "initView error : ", e);
        }
    }

    public final void trackEvent(String eventName) {
        // Each event is reported with module CORPORATE and page CORPORATE_OR_PERSONAL, with empty
        // strings in every other field.
        EventReporter eventReporter = new EventReporter();
        eventReporter.report(EventReporter.Module.CORPORATE,
                EventReporter.Page.CORPORATE_OR_PERSONAL, "", eventName, "", "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10086 finishes only with RESULT_OK. Request 4 finishes whatever its result code,
        // so leaving the personal screen by any means still returns 10082.
        if (requestCode == 10086 && resultCode == RESULT_OK) {//填写公司基本信息回调
            setResult(10081);
            finish();
        } else if (requestCode == 4) {//填写个人信息回调
            setResult(10082);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the submit button and both option rows, so the action is chosen by
        // view id.
        if (view.getId() == R.id.tv_btn_submit) {
            if (selectedType == 1) {
                submitUplevel();
            } else if (selectedType == 2) {
                WhatICanDoActivity.startForResult(this, 4, "", true);
            }
        } else if (view.getId() == R.id.ll_cop_is_corporate) {
            selectedType = 1;
            updateTypeSelection();
        } else if (view.getId() == R.id.ll_cop_is_personal) {
            selectedType = 2;
            updateTypeSelection();
        }
    }

    /**
     * Values other than 1 or 2 leave both icons as they are.
     */
    public final void updateTypeSelection() {
        if (selectedType == 1) {
            corporateCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_selected));
            personalCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_unselected));
        } else if (selectedType == 2) {
            corporateCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_unselected));
            personalCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.corporate_or_personal_selected));
        }
    }

    public void submitUplevel() {
        // The click event is reported before the request starts; the success event is reported
        // only when the result is 0.
        trackEvent(EventReporter.Action.UPLEVEL_CLICK);
        new AsyncQuery<NormalResultCode>() {

            @Override
            public void query(AsyncQuery<NormalResultCode>.Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().corporateUplevel(zhiyueModel.getUserId());
            }
        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {
            @Override
            public void handle(Exception e, NormalResultCode normalResultCode, int i) {
                // An exception or a null result shows a fixed failure toast and keeps the screen
                // open, so the user can submit again.
                if (e != null || normalResultCode == null) {
                    Logger.d("CorporateOrPersonalActivity", "uplevelCorporate error ", e);
                    ToastUtil.show(CorporateOrPersonalActivity.this,
                            "升级中失败！");
                } else {
                    if (normalResultCode.getResult() == 0) {
                        trackEvent(EventReporter.Action.UPLEVEL_SUCCESS);
                        setResult(10081);
                        finish();
                    } else if (normalResultCode.getResult() == 1) {
                        CorporateHomeEditActivity.startForResult(CorporateOrPersonalActivity.this, 10086,
                                zhiyueModel.getUserId());
                    } else {
                        // For any other result code, the server message is shown only when it is
                        // non-blank; otherwise nothing visible happens.
                        if (StringUtils.isNotBlank(normalResultCode.getMessage())) {
                            ToastUtil.show(CorporateOrPersonalActivity.this,
                                    normalResultCode.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * The caller gets 10081 or 10082 as the result code, with no data Intent.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CorporateOrPersonalActivity.class), requestCode);
    }
}
