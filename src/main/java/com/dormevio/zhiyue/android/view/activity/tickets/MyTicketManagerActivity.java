/*
 * Lets a merchant manage one ticket: it reads the VoTicket passed in the launching intent, shows
 * its title and a purchase on/off switch, and sends taps to the editing, statistics, clerk,
 * scanner, guide and comment-page screens. The fields ticketId, title, status and ticket are
 * filled in onCreateActivity before initView reads them. loadTicket refreshes them whenever a
 * child screen started with request code 1097 returns. Moving the switch changes the UI at once
 * and calls updateTicketState, which puts the switch back if the server rejects the change.
 * showCorporateAuthDialog collects a name and phone and hands them to submitCorporateAuth, which
 * moves the dialog into its failure or success state.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.common.base.core.event.GreatCommentPageEvent;
import app.common.base.core.utils.ScreenSize;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

import io.rong.eventbus.EventBus;

public class MyTicketManagerActivity extends FrameActivity implements View.OnClickListener {
    public ZhiyueApplication app;
    public  ZhiyueModel model;
    public long ticketId;
    public String  title;
    /**
     * Defaults to 1 when the intent carries no ticket; 1 turns the switch on with the "允许购买"
     * label, and any other value shows it off with "关闭中".
     */
    public int status = 1;
    /**
     * Stays null when the intent has no "ticket" extra; ticketId then stays 0 and title stays
     * null, and both are still used by the click handlers and by loadTicket.
     */
    public VoTicket ticket;
    public ImageView headerFinishView;
    public TextView headerCheckTicketView;
    public LinearLayout myTicketLayout;
    public LinearLayout ticketEvaluateLayout;
    public LinearLayout clerkLayout;
    public LinearLayout statisticsLayout;
    public LinearLayout editInformationLayout;
    public LinearLayout instructionsLayout;
    public TextView titleView;
    public TextView switchStatusView;
    public SwitchView ticketSwitch;


    /**
     * Starts this screen for a result with request code 1096; the ticket goes in as a Serializable
     * extra because onCreateActivity reads it back with getSerializableExtra.
     */
    public static void  start(Activity mActivity,VoTicket ticket){
        Intent  intent =  new Intent(mActivity,MyTicketManagerActivity.class);
        intent.putExtra("ticket",ticket);
        mActivity.startActivityForResult(intent,1096);
    }

    @Override
    public void finish() {
        // Sets RESULT_OK on every path that goes through finish, including the header close
        // button, so the caller always sees a successful result.
        this.setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only child screens started with 1097 (basic and contact editing) trigger a reload, and
        // they do so whatever their resultCode; the statistics, clerk and scanner screens do not.
        if (requestCode == 1097){
            loadTicket();
        }
    }

    /**
     * Finds and wires every header and menu view. It then sets the switch and title from the
     * fields, so it must run after those fields are read from the intent. Any exception, such as a
     * missing view, stops the remaining wiring and is only logged.
     */
    public final void  initView(){
        try {
            headerFinishView = findViewById(R.id.header_finish);
            headerFinishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            headerCheckTicketView = findViewById(R.id.header_btn_check_ticket);
            headerCheckTicketView.setOnClickListener(this);
            myTicketLayout = findViewById(R.id.mtm_ll_myticket);
            ticketEvaluateLayout = findViewById(R.id.mtm_ll_ticket_evaluate);
            myTicketLayout.setOnClickListener(this);
            ticketEvaluateLayout.setOnClickListener(this);
            clerkLayout = findViewById(R.id.mtm_ll_clerk);
            titleView = findViewById(R.id.mtm_tv_mtyticket_title);
            clerkLayout.setOnClickListener(MyTicketManagerActivity.this);
            statisticsLayout = findViewById(R.id.mtm_ll_statistics);
            statisticsLayout.setOnClickListener(this);
            editInformationLayout = findViewById(R.id.mtm_ll_edit_information);
            editInformationLayout.setOnClickListener(this);
            instructionsLayout = findViewById(R.id.mtm_ll_instructions);
            instructionsLayout.setOnClickListener(this);
            switchStatusView = findViewById(R.id.mtm_tv_ticket_switch_status);
            ticketSwitch = findViewById(R.id.mtm_sv_ticket_switch);
            // Each callback sets the switch state and label itself before the request finishes.
            // updateTicketState later reverts both if the server call fails.
            ticketSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOff() {
                    ticketSwitch.setState(false);
                    switchStatusView.setText("关闭中");
                    // Uses the ticketId field captured at start-up, so a toggle made before any
                    // reload still targets the same ticket.
                    updateTicketState(ticketId,0);
                }

                @Override
                public void toggleToOn() {
                    ticketSwitch.setState(true);
                    switchStatusView.setText("允许购买");
                    updateTicketState(ticketId,1);
                }
            });
            ticketSwitch.setEnabled(true);
            // Sets the initial position without a server call, because setState is called directly
            // rather than through the listener callbacks.
            ticketSwitch.setState(status == 1);
            switchStatusView.setText(status == 1?"允许购买":"关闭中");
            titleView.setText(title);
        }catch (Exception e){
            Logger.exception("MyTicketManagerActivity","initView error : ",e);
        }

    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // The layout must be inflated before initView, or every findViewById there returns null
        // and initView aborts inside its try block.
        setContentView(R.layout.activity_my_ticket_manager);
        app = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // Without the extra, the fields keep their defaults and the screen shows an enabled switch
        // with no title.
        if (getIntent().getSerializableExtra("ticket")!= null){
            ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
            ticketId = ticket.getTicketId();
            title = ticket.getTitle();
            status = ticket.getStatus();
        }

        initFrame();
        initView();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Every view wired in initView uses this activity as
        // its listener, except the header close button, which has its own.
        switch (v.getId()){
            case R.id.mtm_ll_edit_information:
                Logger.debug("MyTicketManagerActivity","onClick 联系信息");
                // Passes 1097 so that, when the editor returns, onActivityResult reloads the
                // ticket and refreshes the title and switch.
                TicketCreateActivity.startEditContact(this,ticket,1097);
                break;
            case R.id.mtm_ll_statistics:
                Logger.debug("MyTicketManagerActivity","onClick 数据报表");
                MyTicketStatisticsActivity.launch(this,ticketId, 1);
                break;
            case R.id.mtm_ll_instructions:
                Logger.debug("MyTicketManagerActivity","onClick 操作指南");
                try {
                    // When the model has no guide URL, the tap does nothing.
                    if (app.getZhiyueModel().getTicketGuide()!=null){
                        Intent it = new Intent(this, InternalBrowser.class);
                        String url = app.getZhiyueModel().getTicketGuide();
                        Uri uri = Uri.parse(url);
                        String view = uri.getQueryParameter("view");
                        // Adds view=nonav only when the URL lacks a view parameter, choosing the
                        // separator from whether a query exists. For example, "/guide" becomes
                        // "/guide?view=nonav", "/guide?a=1" becomes "/guide?a=1&view=nonav", and
                        // "/guide?view=x" is left unchanged.
                        if (StringUtils.isBlank(view)) {
                            String query = uri.getQuery();
                            if (StringUtils.isBlank(query)) {
                                url = url + "?view=nonav";
                            } else {
                                url = url + "&view=nonav";
                            }
                        }

                        Logger.debug("MyTicketManagerActivity", "操作指南 : " + url);
                        it.putExtra("url", url);
                        startActivity(it);
                    }
                }catch (Exception e){
                    Logger.exception("MyTicketManagerActivity","操作指南 onClick error : ",e);
                }
                break;
            case R.id.mtm_ll_clerk:
                Logger.debug("MyTicketManagerActivity","onClick 店员管理");
                ClerkManagerActivity.launch(this);
                break;
            case R.id.mtm_ll_myticket:
                Logger.debug("MyTicketManagerActivity","onClick 我的劵");
                TicketCreateActivity.startEditBasic(this,ticket, 1097);
                break;
            case R.id.mtm_ll_corporate_auth:
                Logger.debug("MyTicketManagerActivity","onClick 给我的店铺认证");
                showCorporateAuthDialog();
                break;
            case R.id.header_btn_check_ticket:
                Logger.debug("MyTicketManagerActivity","onClick 验劵");
                QrScanActivityFactory.start(MyTicketManagerActivity.this,null,"验劵");//二维码扫描页面
                break;
            case R.id.mtm_ll_ticket_evaluate:
                Logger.debug("MyTicketManagerActivity","onClick 券的评价");
                try {
                    String greatCommentPage = "";
                    // Reads the last sticky GreatCommentPageEvent posted on the default bus
                    // without waiting for one. If none has been posted, or its URL is empty, the
                    // tap opens nothing.
                    GreatCommentPageEvent event = EventBus.getDefault().getStickyEvent(GreatCommentPageEvent.class);
                    if (event != null && !TextUtils.isEmpty(event.getUrl())) {
                        greatCommentPage = event.getUrl();
                    }
                    Logger.debug("MyTicketManagerActivity", "greatCommentPage:" + greatCommentPage);
                    if (!TextUtils.isEmpty(greatCommentPage)) {
                        Intent it = new Intent(MyTicketManagerActivity.this, InternalBrowser.class);
                        it.putExtra("url", greatCommentPage);
                        MyTicketManagerActivity.this.startActivity(it);
                    }
                }catch (Exception e){
                    Logger.exception("MyTicketManagerActivity","券的评价 onClick error : ",e);
                }
                break;
        }
    }

    /**
     * Sends the name and phone on a background query and then updates the dialog's views in the
     * callback. The views are passed in because they belong to the dialog built by
     * showCorporateAuthDialog, not to this activity.
     */
    public final void submitCorporateAuth(final String name,final String phone, final Dialog dialog,
                                     final TextView rightButton,
                                     final RelativeLayout submitContainer,
                                     final RelativeLayout succeedLayout,
                                     final RelativeLayout loadingLayout) {
        new AsyncQuery<NormalResultCode>() {

            @Override
            public void query(AsyncQuery<NormalResultCode>.Result result) throws Exception {
                result.data = model.ticketsEditBusinessVerify(name,phone);
            }

        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception,
                               NormalResultCode normalResultCode, int what) {
                try {
                    // Any exception, null result or nonzero code counts as failure. The toast then
                    // adds the exception message when there is one.
                    if (exception != null || normalResultCode == null || normalResultCode.getCode() != 0) {
                        Logger.error("MyTicketManagerActivity", "gotoCorporateAuth error : " + (exception != null ? exception.getMessage() : "") + "    message : " + (normalResultCode != null ? normalResultCode.getMessage() : ""));
                        ToastUtil.show(MyTicketManagerActivity.this, getString(R.string.submit_fail)
                                + (exception != null ? exception.getMessage() : ""));
                        // Touches the dialog views only while the dialog is still showing. It
                        // resets the submit button background the click handler changed and hides
                        // the spinner, so the user can retry.
                        if (dialog != null && dialog.isShowing()) {
                            rightButton.setBackgroundResource(R.drawable.shape_43a3fc_4);
                            loadingLayout.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // 申请成功
                    if (dialog != null && dialog.isShowing()) {
                        submitContainer.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        succeedLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger.exception("MyTicketManagerActivity", "gotoCorporateAuth handle error ", e);
                }
            }

        }).execute();
    }

    /**
     * Fetches the ticket for the current ticketId and, on success, replaces ticket, title and
     * status and redraws the switch and title. It runs after an edit screen returns, so the shown
     * data reflects the edits.
     */
    public final void  loadTicket(){
        new AsyncQuery<VoTicket>() {

            @Override
            public void query(AsyncQuery<VoTicket>.Result result) throws Exception {
                result.data = model.getTicket(ticketId,"");
            }

        }.setCallback(new AsyncQuery.QueryCallback<VoTicket>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception,
                               VoTicket voTicket, int what) {
                // On failure the previous fields and widgets stay as they are. When only voTicket
                // is null, the exception passed to the logger is null.
                if (exception != null||voTicket == null) {
                    Logger.exception("MyTicketManagerActivity","VoTicket error : ",exception);
                    return;
                }
                ticket = voTicket;
                title = ticket.getTitle();
                status = ticket.getStatus();
                // Calls setState directly, so the redraw does not fire the toggle callbacks and
                // send another state update.
                ticketSwitch.setState(status == 1);
                switchStatusView.setText(status == 1?"允许购买":"关闭中");
                titleView.setText(title);
            }

        }).execute();
    }


    /**
     * Asks the server to set the ticket's state to the given value (the switch sends 1 for on, 0
     * for off), then shows a success toast or reverts the switch.
     */
    public final void updateTicketState(final long ticketId,final  int state){
        new AsyncQuery<NormalResultCode>() {

            @Override
            public void query(AsyncQuery<NormalResultCode>.Result result) throws Exception {
                result.data = model.openTicket(ticketId,state);
            }

        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception,
                               NormalResultCode normalResultCode, int what) {
                // Uses the same failure test as submitCorporateAuth: an exception, a null result
                // or a nonzero code.
                if (exception != null || normalResultCode == null || normalResultCode.getCode() != 0) {
                    Logger.error("MyTicketManagerActivity", "openTicket error : " + (exception != null ? exception.getMessage() : "") + "    message : " + (normalResultCode != null ? normalResultCode.getMessage() : ""));
                    ToastUtil.show(MyTicketManagerActivity.this, getString(R.string.action_fail)
                            + (exception != null ? exception.getMessage() : ""));
                    // Reverts to the opposite of the requested state, because the switch was
                    // already moved before the call. For example, a failed request for 1 puts the
                    // switch back off with "关闭中", and a failed request for 0 puts it back on with
                    // "允许购买".
                    if (state == 1){
                        ticketSwitch.setState(false);
                        switchStatusView.setText("关闭中");
                    }else {
                        ticketSwitch.setState(true);
                        switchStatusView.setText("允许购买");
                    }
                    return;
                }
                // On success the switch already shows the new state, so only a toast is shown. No
                // fields are updated here, so status keeps its old value until the next
                // loadTicket.
                ToastUtil.show(MyTicketManagerActivity.this, getString(R.string.action_success)
                        + (exception != null ? exception.getMessage() : ""));
            }

        }).execute();
    }



    /**
     * 给我的店铺验证dialog
     */
    public final void showCorporateAuthDialog() {
        // Builds the full-screen name-and-phone dialog. It is reached only through the
        // mtm_ll_corporate_auth branch of onClick.
        final Dialog dialog = new Dialog(this, R.style.normal_dialog);
        View detailRoot = LayoutInflater.from(this).inflate(
                R.layout.dialog_cutt_ticket_post_name_phone, null);
        // 界面元素
        ImageView closeButton = detailRoot.findViewById(R.id.iv_close);
        ImageView closeButton2 = detailRoot.findViewById(R.id.iv_close2);
        final EditText nameInput = detailRoot.findViewById(R.id.et_input_name);
        final EditText phoneInput = detailRoot.findViewById(R.id.et_input_telephone);
        TextView leftButton = detailRoot.findViewById(R.id.tv_btn_left);     //取消按钮
        final TextView rightButton = detailRoot.findViewById(R.id.tv_btn_right);       //提交按钮
        final RelativeLayout submitContainer = detailRoot.findViewById(R.id.rl_submit_container);   //输入出现板块
        final RelativeLayout succeedLayout = detailRoot.findViewById(R.id.rl_succeed);       //提交成功提示
        final RelativeLayout loadingLayout = detailRoot.findViewById(R.id.rl_loading);      //转圈板块
        // Every dialog starts with the input panel visible and both the success and spinner panels
        // hidden. submitCorporateAuth then switches between these three.
        submitContainer.setVisibility(View.VISIBLE);
        succeedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // 调整界面显示
        leftButton.setText("取消");
        rightButton.setText("提交");
        // Both close icons and the cancel button only dismiss the dialog. Because the dialog is
        // not cancelable, these are the only ways to close it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String name = nameInput.getText().toString().trim();
                    String phone = phoneInput.getText().toString().trim();
                    // Both fields are trimmed first, so input made only of spaces is rejected with
                    // a toast and nothing is sent.
                    if (StringUtils.isBlank(name)
                            || StringUtils.isBlank(phone)) {
                        ToastUtil.show(MyTicketManagerActivity.this, "姓名和手机号为必填项！");
                        return;
                    }
                    // Changes the button background and shows the spinner before submitting. These
                    // are what the failure path in submitCorporateAuth puts back. The button stays
                    // clickable, so another tap sends another request.
                    rightButton
                            .setBackgroundResource(R.drawable.shape_bc_4_1_solid);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // 提交
                    submitCorporateAuth( name,  phone,  dialog,rightButton, submitContainer, succeedLayout, loadingLayout);
                } catch (Exception e) {
                    Logger.exception("cuttDialog", "createCorporateAuthInputDialog error ", e);
                }
            }
        });
        // 布局界面
        dialog.setContentView(detailRoot);
        // 初始化dialog
        dialog.setCancelable(false);
        // The dialog is shown before its window is resized below, after setCancelable(false) has
        // blocked back-press and outside-touch dismissal.
        dialog.show();
        // 设置弹出dialog的大小
        Window window = dialog.getWindow();
        // The width is the full screen width, and the height is the screen height minus the status
        // bar height. For example, a 1920-pixel screen with a 72-pixel status bar gives a
        // 1848-pixel-tall window.
        int width = ScreenSize.width;
        int height = ScreenSize.height - ImmersionBar.getStatusBarHeight(this);
        window.setLayout(width, height);
    }

}
