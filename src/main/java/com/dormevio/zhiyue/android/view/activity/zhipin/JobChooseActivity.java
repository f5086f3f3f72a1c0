/*
 * Lets the user pick one of two job roles and sends the server's menu for that role back to the
 * caller. Tapping either layout first reports a click event, then calls loadInitMenu with type 1
 * for want-job or 2 for find-work. loadInitMenu fetches the menu through model.zhipinInit in an
 * AsyncQuery. On result 0 it records the type as the user's occupation and returns the list as
 * JSON under "data" with RESULT_OK; otherwise it shows a toast and the page stays open. onCreate
 * finishes a new instance when a JobChooseActivity is already on top of the ActivityStack.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.taianquan.R;

import app.common.base.core.ui.ActivityStack;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.common.base.core.view.activity.live.JsonUtils;

import java.util.List;

/**
 * The activity is itself the click listener, so both role layouts share onClick below.
 */
public class JobChooseActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    /**
     * Set in initData; loadInitMenu's query and callback both read it, so it must exist before any
     * tap.
     */
    public ZhiyueModel model;
    public LinearLayout wantJobLayout, findWorkLayout;
    /**
     * Only the final from argument varies; every other report field is fixed to the find-work
     * target on the choose page.
     */
    public final void trackFindWork(String from) {

        EventReporter event = new EventReporter();

        event.report(
                EventReporter.Module.JOB, EventReporter.Page.JOB, EventReporter.Section.JOB_CHOOSE, EventReporter.Target.FIND_WORK, "", EventReporter.Action.CLICK, EventReporter.Source.CHOOSE_PAGE, from);
    }
    public final void trackWantJob(String from) {

        EventReporter event = new EventReporter();

        event.report(
                EventReporter.Module.JOB, EventReporter.Page.JOB, EventReporter.Section.JOB_CHOOSE, EventReporter.Target.WANT_JOB, "", EventReporter.Action.CLICK, EventReporter.Source.CHOOSE_PAGE, from);
    }
    /**
     * type is sent to zhipinInit as a string, for example 2 becomes "2", and the same int is later
     * stored as the occupation.
     */
    public final void loadInitMenu(final int type) {
        new AsyncQuery<CommonResponseWrapper<List<InitMenuBvo>>>() {

            @Override
            public void query(AsyncQuery<CommonResponseWrapper<List<InitMenuBvo>>>.Result result)
                    throws Exception {
                try {
                    // Exceptions are caught and stored in result.exception, so handle receives
                    // them as ex instead of the query failing.
                    result.data = model.zhipinInit(type+"");
                } catch (Exception e) {
                    result.error = e;
                    Logger.error("JobChooseActivity","postChooseJobOrResume error ",e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<List<InitMenuBvo>> response, int commitId) {
                try {
                    // A thrown error or a null response both lead to a toast; the exception
                    // message is added only when an exception exists.
                    if (ex != null || response == null) {
                        ToastUtil.show(JobChooseActivity.this.getActivity(),"选择失败 "+(ex!=null?ex.getMessage():""));
                    } else{
                        // Only result 0 counts as success. Any other code shows the server
                        // message, and only when it is non-blank, leaving the page open for
                        // another tap.
                        if(response != null && response.getResult() == 0){
                            // The occupation is updated only when a user object exists, but the
                            // menu is still returned and the page still closes without one.
                            if(model.getUser()!=null){
                                model.getUser().setOccupation(type);
                                Logger.info("JobChooseActivity","postChooseJobOrResume setOccupation  type: "+type);
                            }
                            List<InitMenuBvo> dataList = response.getData();
                            // The list travels as a JSON string, so the receiving activity must
                            // parse it back into InitMenuBvo objects.
                            setResult(RESULT_OK,new Intent().putExtra("data",JsonUtils.toJson(dataList)));
                            finish();
                        }else {
                            if(StringUtils.isNotBlank(response.getMessage())) {
                                ToastUtil.show(JobChooseActivity.this.getActivity(), response.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error inside handling is only logged, so the page stays open with no
                    // toast.
                    Logger.error("JobChooseActivity","postChooseJobOrResume  handle error ",e);
                }

            }
        }).execute();
    }

    public final void initView(){
        // A failed lookup is logged and leaves the page without click listeners instead of
        // crashing.
        try{
            findViewById(R.id.ljc_header).setVisibility(View.VISIBLE);
            findViewById(R.id.ljc_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            wantJobLayout = findViewById(R.id.ljc_ll_want_job);
            findWorkLayout = findViewById(R.id.ljc_ll_find_work);
            findWorkLayout.setOnClickListener(this);
            wantJobLayout.setOnClickListener(this);
        }catch (Exception e){
            Logger.error("JobChooseActivity", "initView error : ", e);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_job_choose);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Views other than the two role layouts are ignored.
        if(v.getId() == R.id.ljc_ll_want_job){
            trackWantJob("choosePage");
            loadInitMenu(1);
        }else if(v.getId() == R.id.ljc_ll_find_work){
            trackFindWork("choosePage");
            loadInitMenu(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // close if this page is already on top
        if(ActivityStack.getInstance().getTopActivity() instanceof JobChooseActivity){
            finish();
        }

        super.onCreate(savedInstanceState);
    }
}
