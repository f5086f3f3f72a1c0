/*
 * Shows a merchant's clerks and lets the user add clerks by phone number and remove them.
 * onActivityCreate binds the views, then loadClerks fetches the list off the main thread through
 * AsyncQuery and hands it to ClerkAdapter. The adapter's first row opens the add dialog, and every
 * other row carries a delete button. Adding and removing each call the model in the background
 * and, on success, reload the whole list, so rows are always refilled from the server rather than
 * edited in place. Every callback first ends any pull-to-refresh in progress.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.media.util.ScreenUtils;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.widget.state.LoadFailedView;
import app.shared.client.base.view.helper.AsyncQuery;

import java.util.List;

public class ClerkManagerActivity extends ZhiyueSlideActivity {

    /**
     * Taken from the application in onActivityCreate; every background query reads it, so it must
     * be set before loadClerks runs.
     */
    public ZhiyueModel model;
    public ViewStub loadFailedStub;
    public LoadFailedView loadFailedView;
    /**
     * Pull-to-refresh list; its refresh state decides whether a callback has to call
     * completeRefresh.
     */
    public LoadMoreListView clerkList;
    public ClerkAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ClerkManagerActivity.class));
    }

    /**
     * Tints the status bar white with dark icons, and returns early on devices that do not support
     * dark status-bar text, leaving the bar as it is.
     */
    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)//状态栏颜色
                .statusBarDarkFont(true)//状态栏字体黑色
                .init();
    }

    /**
     * Submits the phone number as a new clerk in the background. Success needs no exception, a
     * non-null result and a result code of 0. Anything else shows the failure toast, with the
     * server message appended when a result exists, and leaves the dialog open so the number can
     * be corrected. On success the dialog, if one was given, is dismissed and the list is
     * reloaded.
     */
    public final void addClerk(final String phone, final Dialog dialog){
        new AsyncQuery<ClerkBean>() {

            @Override
            public void query(AsyncQuery<ClerkBean>.Result p) throws Exception {
                p.data = model.ticketsAddClerk(phone);
            }

        }.setCallback(new AsyncQuery.QueryCallback<ClerkBean>() {

            @Override
            public void handle(final Exception ex, final ClerkBean result, final int loadType) {
                stopListRefreshing();
                if (ex != null || result == null || result.getResult() != 0) {
                    Logger.d("ClerkManagerActivity", "addClerk error : ", ex);

                    ToastUtil.show(ClerkManagerActivity.this, "" +
                            getString(R.string.submit_fail) + (result != null ? result.getMsg() : ""));
                    return;
                }

                if(dialog != null){
                    dialog.dismiss();
                }

                ToastUtil.show(ClerkManagerActivity.this, "" + getString(R.string.submit_success));
                // Reloads rather than inserting locally, so the new row shows whatever the server
                // returns.
                loadClerks();
            }

            public void onBegin() {
            }

        }).execute();
    }

    /**
     * There is no paging: a load-more pull only ends the refresh indicator.
     */
    public final void loadMoreClerks() {
        stopListRefreshing();
    }

    /**
     * Called at the top of every callback so a pull-to-refresh spinner ends on both success and
     * failure; it does nothing when no pull is in progress.
     */
    public final void stopListRefreshing() {
        if (isRefreshing())
            clerkList.completeRefresh();
    }

    public final boolean hasMoreData() {
        return clerkList.canLoadMore();
    }

    public final boolean isRefreshing() {
        return clerkList.isPullRefreshing();
    }

    /**
     * Fetches the full clerk list and replaces the adapter contents.
     */
    public final void loadClerks() {
        new AsyncQuery<ClerkResult>() {

            @Override
            public void query(AsyncQuery<ClerkResult>.Result p) throws Exception {
                p.data = model.ticketClerks();
            }

        }.setCallback(new AsyncQuery.QueryCallback<ClerkResult>() {

            @Override
            public void handle(final Exception ex, final ClerkResult result, final int loadType) {
                stopListRefreshing();
                // Only an exception or a null result counts as failure here; the result code is
                // not checked.
                if (ex == null && result != null) {
                    loadFailedView.setVisible(View.GONE, false);
                    setClerks(result.getData());
                    // Each load is treated as the complete list, so the list is told that no
                    // further page exists.
                    clerkList.setNoMoreData();
                    clerkList.setNoDataImageVisible(false);
                } else {
                    // The failure view's retry action calls loadClerks again; the exception
                    // message, if any, is appended to the toast.
                    loadFailedView.setVisible(View.VISIBLE, false);
                    Logger.d("ClerkManagerActivity", "loadClerks error : ", ex);
                    ToastUtil.show(ClerkManagerActivity.this, "" + getString(R.string.get_fail) + (ex != null ? ex.getMessage() : ""));
                }
            }

            public void onBegin() {
            }

        }).execute();
    }

    /**
     * Deletes the clerk with the given user id and reloads the list on success. Failure means an
     * exception or a null result. The code inside NormalResultCode is not inspected, so any
     * non-null result shows the success toast.
     */
    public final void removeClerk(final long clerkId) {
        new AsyncQuery<NormalResultCode>() {

            @Override
            public void query(AsyncQuery<NormalResultCode>.Result p) throws Exception {
                p.data = model.ticketsRemoveClerk(clerkId);
            }

        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {

            @Override
            public void handle(final Exception ex, final NormalResultCode result, final int loadType) {
                stopListRefreshing();
                if (ex != null || result == null) {
                    Logger.d("ClerkManagerActivity", "addClerk error : ", ex);
                    ToastUtil.show(ClerkManagerActivity.this, "删除失败" + (ex != null ? ex.getMessage() : ""));
                    return;
                }

                ToastUtil.show(ClerkManagerActivity.this, "删除成功");
                loadClerks();
            }

            public void onBegin() {
            }

        }).execute();
    }

    /**
     * The adapter ignores a null list, so the previous rows stay.
     */
    public void setClerks(List<ClerkBean> clerks) {
        adapter.setClerks(clerks);
    }

    /**
     * Builds a phone-only variant of a shared name-and-phone dialog: the name field and the
     * loading and succeeded panes are hidden, and only the submit pane shows.
     */
    public final void showAddClerkDialog() {
        final Dialog dialog = new Dialog(this, R.style.normal_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cutt_ticket_post_name_phone, null);
        final ImageView close = view.findViewById(R.id.iv_close);
        final ImageView close2 = view.findViewById(R.id.iv_close2);
        final TextView title = view.findViewById(R.id.tv_title); //标题
        final LinearLayout inputNameContainer = view.findViewById(R.id.ll_name_container);

        final EditText phoneInput = view.findViewById(R.id.et_input_telephone); //输入手机号

        final TextView left = view.findViewById(R.id.tv_btn_left); //取消
        final TextView right = view.findViewById(R.id.tv_btn_right); //提交

        final RelativeLayout ll_loading = view.findViewById(R.id.rl_loading);
        final RelativeLayout rl_submit_container = view.findViewById(R.id.rl_submit_container);
        final RelativeLayout rl_succeed = view.findViewById(R.id.rl_succeed);

        rl_submit_container.setVisibility(View.VISIBLE);
        rl_succeed.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);

        title.setText("店员信息提交");
        inputNameContainer.setVisibility(View.GONE);

        phoneInput.setHint("输入店员生活圈注册手机号");

        left.setText("取消");
        right.setText("提交");

        // The two close icons and the cancel button all just dismiss the dialog; nothing is
        // submitted.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String phone = phoneInput.getText().toString().trim();

                    // An empty or whitespace-only entry is rejected before any request is made;
                    // the trim also strips spaces around a valid number.
                    if(StringUtils.isEmpty(phone)){
                        ToastUtil.show(ClerkManagerActivity.this, "请输入店员生活圈注册手机号");
                        return;
                    }

                    InputMethodManager mPhoneInputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (phoneInput != null) {
                        mPhoneInputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The dialog is passed along so that addClerk closes it only once the server
                    // accepts the clerk.
                    addClerk(phone, dialog);

                } catch (Exception e){
                    // Any exception while reading the input or starting the request is only
                    // logged, and the dialog stays open.
                    Logger.d("cuttDialog", "createCorporateAuthInputDialog error ", e);
                }
            }
        });
        dialog.setContentView(view);
        // Not cancelable, so back presses and outside taps are ignored; only the close icons,
        // cancel, or a successful submit close it.
        dialog.setCancelable(false);
        dialog.show();
        // Once shown, the window is sized to the full screen width and to the screen height minus
        // the status bar.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ScreenUtils.width, ScreenUtils.height - ImmersionBar.getStatusBarHeight(this));
    }

    /**
     * Must run after setContentView, because every view is looked up by id here.
     */
    public final void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFailedStub = findViewById(R.id.clerk_list_load_failed_stub);
        loadFailedView = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {

            @Override
            public void onRetry() {
                loadClerks();
            }
        });
        clerkList = findViewById(R.id.clerk_list);
        adapter = new ClerkAdapter(this);
        clerkList.setAdapter(adapter);

        // If the list reports that it cannot load more, a pull reloads everything; otherwise it
        // goes to loadMoreClerks, which only ends the refresh.
        clerkList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!hasMoreData())
                    loadClerks();
                else
                    loadMoreClerks();
            }

        });
    }

    /**
     * Order matters: the layout must exist before initView looks up views. model, clerkList,
     * adapter and loadFailedView must all be set before loadClerks, whose callback uses them.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_clerk_manager);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initSystemBar();
        initView();
        loadClerks();
    }

    /**
     * Renders one fixed add row followed by one row per clerk; rows are refilled only through
     * setClerks.
     */
    public class ClerkAdapter extends BaseAdapter {

        public List<ClerkBean> clerks;
        public Activity activity;
        public final LayoutInflater inflater;

        public ClerkAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
        }

        /**
         * A null list is ignored and the current rows are kept. A non-null list replaces the held
         * reference itself, so later changes to that same list show on the next redraw.
         */
        public void setClerks(List<ClerkBean> clerks) {
            if (clerks == null) {
                return;
            }

            this.clerks = clerks;
            notifyDataSetChanged();
        }

        /**
         * With no list yet the count is 0, so even the add row stays hidden until the first
         * successful load. An empty list gives 1, which is only the add row.
         */
        @Override
        public int getCount() {
            // first row is the "add clerk" entry
            return clerks != null ? clerks.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 is the add entry, so row n holds clerks.get(n - 1), as in getView.
            return clerks != null && position > 0 ? clerks.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when it carries a holder and otherwise inflates a new row. Row 0 is
         * the add entry; row n shows clerks.get(n - 1), so position 3 shows the clerk at index 2.
         * Errors are logged, and the view is returned as it stands.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClerkViewHolder holder = null;
            try {
                if (convertView == null || convertView.getTag() == null) {

                    convertView = inflater.inflate(R.layout.layout_clerk_manager_list_item, null);
                    holder = new ClerkViewHolder();
                    holder.nameView = convertView.findViewById(R.id.cmli_tv_name);
                    holder.clearView = convertView.findViewById(R.id.cmli_tv_clear);
                    holder.addView = convertView.findViewById(R.id.cmli_tv_add);
                    convertView.setTag(holder);

                } else
                    holder = (ClerkViewHolder) convertView.getTag();

                if (position == 0) {
                    holder.nameView.setVisibility(View.GONE);
                    holder.clearView.setVisibility(View.GONE);
                    holder.addView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 添加店员
                            showAddClerkDialog();
                        }
                    });
                } else {
                    final ClerkBean clerk = clerks.get(position - 1);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.clearView.setVisibility(View.VISIBLE);
                    holder.addView.setVisibility(View.GONE);
                    holder.nameView.setText(String.format("%s（%s）", clerk.getName(), clerk.getPhone()));
                    // Clears the add-row click listener that a recycled view may still carry, so
                    // tapping a clerk row does nothing.
                    convertView.setOnClickListener(null);
                    // A fresh listener on every bind ties the delete button to this row's clerk,
                    // even when the view is recycled for another clerk.
                    holder.clearView.setOnClickListener(new DeleteClickListener(this, clerk));
                }
            } catch (Exception e) {
                Logger.d("ClerkListAdapter", " getView error :", e);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Stops all video players before the rows are redrawn, on every refresh of the data.
            Jzvd.releaseAllVideos();
            super.notifyDataSetChanged();
        }

        /**
         * Cached in the row's tag so that findViewById runs only once per inflated row.
         */
        public class ClerkViewHolder {
            public TextView nameView;
            public TextView clearView;
            public TextView addView;
        }
    }
}
