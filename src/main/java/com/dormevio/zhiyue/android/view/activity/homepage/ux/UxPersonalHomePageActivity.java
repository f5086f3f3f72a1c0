/*
 * Shows one user's personal home page and reloads it when the user's data may have changed.
 * onCreate reads the user id and entry type from the intent, takes the shared model from the
 * application and registers for bus events before calling super. The onCreateLayout override then
 * sets the layout, reads the self-page flag and source, wires the views and starts loading.
 * loadUserInfo runs a UserInfoTask: success builds a HomePageView into the root view, and failure
 * shows a retry view that calls loadUserInfo again. A UserInfoEvent bus event or an OK activity
 * result triggers a reload, and each onResume reports a page-view statistics event as JSON.
 */
package com.dormevio.zhiyue.android.view.activity.homepage.ux;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.shared.client.base.util.ActivityFlag;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.core.base.shared.ui.page.extras.IntentExtras;
import app.common.base.core.view.activity.profile.page.HomePageView;
import app.shared.client.base.view.widget.state.LoadFailedView;
import base.app.core.common.view.task.EventReporter;
import app.core.base.shared.ui.task.UserInfoTask;
import app.core.base.shared.ui.task.UserStatisticsTask;
import app.event.bus.model.BusEvent;
import app.event.bus.model.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityFlag(value = 32)
public class UxPersonalHomePageActivity extends FrameActivityBase {

    private static final String TAG = "UxPersonalHomePageActivity";

    /**
     * Read from the intent in onCreate before super.onCreate, so it is set before any layout or
     * loading code reads it.
     */
    public String userId;

    /**
     * Null until the first successful load; each later successful load replaces it with a new
     * instance.
     */
    public HomePageView homePageView;

    public ZhiyueModel model;
    public ZhiyueApplication application;

    /**
     * Read from the intent extras in onCreateLayout and handed unchanged to HomePageView.
     */
    public boolean isSelfPage;

    public String fromSource;

    public int entryType;

    /**
     * Replaced with fresh objects by initStatInfo on every onResume, then filled and serialized
     * for one report.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    /**
     * 返回键
     */
    public FrameLayout backButton;
    /**
     * 个人主页头部
     */
    public RelativeLayout headerLayout;

    public ViewStub loadFailedStub;

    /**
     * Wraps loadFailedStub. It is shown when loading fails and hidden on success, and its retry
     * button runs loadUserInfo again.
     */
    public LoadFailedView statusView;

    public View rootView;

    @Override
    public void onCreateLayout(Bundle savedInstanceState) {
        super.onCreateLayout(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_ux_personal_home_page);
        isSelfPage = IntentExtras.isSelfPage(getIntent());
        fromSource = IntentExtras.getFromSource(getIntent());
        // Views must exist before loading starts, because the load callback uses statusView and
        // rootView.
        initView();
        // Does nothing when userId is null or blank, which covers an intent without a user id.
        prefetchUser();
        loadUserInfo();
        setStatusBarDarkFont();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void initView() {
        rootView = findViewById(R.id.home_page_root);
        headerLayout = findViewById(R.id.personal_home_page_header);
        backButton = findViewById(R.id.btn_back);
        loadFailedStub = findViewById(R.id.personal_home_page_load_failed_stub);
        statusView = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public final void initStatInfo() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    public final void prefetchUser() {
        if (StringUtils.isNotBlank(userId)) {
            new UserStatisticsTask(ZhiyueApplication.getInstance().getZhiyueModel()).load(userId, null);
        }
    }

    /**
     * Called on create, on retry, on a UserInfoEvent and from nowhere else in this class. Each
     * call starts a new task against the current userId.
     */
    public void loadUserInfo() {
        UserInfoTask task = new UserInfoTask(model, userId);
        task.setCallback(new UserInfoTask.UserInfoCallback() {

            @Override
            public void onBeginLoad() {

            }

            @Override
            public void handle(Exception error, User user) {
                if (null == error && null != user) {
                    // When the viewed user is the signed-in user, the fresh User also replaces the
                    // one held by the user manager.
                    if (model.isMe(userId)) {
                        model.getUserManager().setUser(user);
                    }
                    statusView.setVisibility(View.GONE, false);
                    homePageView = new HomePageView(UxPersonalHomePageActivity.this, rootView, userId, "released",
                            user, isSelfPage, fromSource, entryType);
                    // A user flagged by getCodeBlackList gets the header view but no list load.
                    if (!user.getCodeBlackList()) {
                        homePageView.loadList(0, false);
                    }
                } else {
                    Logger.d(TAG, "loadInfo  加载失败 : ", error);
                    ToastUtil.showToast(UxPersonalHomePageActivity.this, "加载失败");
                    statusView.setVisibility(View.VISIBLE, false);
                }
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for RESULT_OK and only after a page has been built; before the first
        // successful load homePageView is null and nothing happens.
        if (resultCode == RESULT_OK) {
            if (null != homePageView) {
                homePageView.reloadUser(userId);
                homePageView.loadList(0, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userId = IntentExtras.getUserId(getIntent());
        entryType = IntentExtras.getEntryType(getIntent());
        application = (ZhiyueApplication) getApplication();
        model = application.getZhiyueModel();
        if (null != model) {
            model.isMe(userId);
        }
        // 注册事件订阅
        EventBusManager.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Static accessors that read or write the given activity's fields; setHomePageView returns the
     * value it stored.
     */
    public static String getUserId(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.userId;
    }

    public static ZhiyueModel getModel(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.model;
    }

    public static LoadFailedView getStatusView(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.statusView;
    }

    public static HomePageView getHomePageView(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.homePageView;
    }

    public static HomePageView setHomePageView(UxPersonalHomePageActivity uxPersonalHomePageActivity, HomePageView homePageView) {
        uxPersonalHomePageActivity.homePageView = homePageView;
        return homePageView;
    }

    public static View getRootView(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.rootView;
    }

    public static boolean isSelfPage(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.isSelfPage;
    }

    public static String getSource(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.fromSource;
    }

    public static int getEntryType(UxPersonalHomePageActivity uxPersonalHomePageActivity) {
        return uxPersonalHomePageActivity.entryType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread. Only events whose type equals "UserInfoEvent" trigger a reload, and
     * any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if ("UserInfoEvent".equals(event.getType())) {
            loadUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh beans are created first, so no value from a previous report carries over into this
        // one.
        initStatInfo();
        eventInfo.setT("900022");
        eiSource.setPage("profileDetail");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(eventInfo);
        new EventReporter().report("2", "10013", jsonStr);
    }

    public void setStatusBarDarkFont() {
        // On devices that cannot show dark status-bar text the bar is left unchanged.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
