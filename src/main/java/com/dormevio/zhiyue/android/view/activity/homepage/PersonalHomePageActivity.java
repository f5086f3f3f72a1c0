/*
 * Shows a user's personal home page. It looks the user up through UserInfoTask and, on success,
 * hands the page to a PersonalController built on the root view; on failure it shows a retry view.
 * onCreate reads the user id and source type from the intent before the base class runs, and
 * onCreateContent sets the layout, reads isSelf and the source tag, finds the views and starts the
 * statistics and user-info loads. The controller field stays null until the first successful load,
 * so onResume and onActivityResult act on it only after that, and every resume also reports a
 * page-visit event as JSON.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.shared.client.base.util.ActivityFlag;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.core.base.shared.ui.page.extras.IntentExtras;
import app.core.base.shared.ui.page.homepage.PersonalController;
import app.shared.client.base.view.widget.state.LoadFailedView;
import base.app.core.common.view.task.EventReporter;
import app.core.base.shared.ui.task.UserStatisticsTask;
import app.core.base.shared.ui.task.UserInfoTask;

@ActivityFlag(32)
public class PersonalHomePageActivity extends FrameActivityBase {

    public RelativeLayout headerLayout;
    public ImageView finishButton;
    public RoundImageView avatarView;
    public TextView nameView;
    public LinearLayout rightContainer;
    public NormalListTagView topTagView;
    public LoadMoreListView listView;
    public ViewStub loadFailedStub;
    /**
     * Wraps the failure stub; its retry runs loadUserInfo again.
     */
    public LoadFailedView loadFailedView;
    public LinearLayout topTabs;

    public ZhiyueApplication app;

    public String userId;
    public boolean isSelf;
    public View rootView;
    public ZhiyueModel model;
    /**
     * Null until loadUserInfo succeeds; each success replaces it with a new controller.
     */
    public PersonalController controller;
    public String sourceTag;
    /**
     * Both source values are handed to the controller when it is built.
     */
    public int sourceType;
    /**
     * Event beans rebuilt on each resume by resetEventData.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;

    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) return;
        immersionBar = ImmersionBar.with(this);
        immersionBar.
                statusBarColor("#FF00ABF4").
                statusBarDarkFont(true).
                init();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void initView() {
        rootView = findViewById(R.id.home_page_root);

        headerLayout = findViewById(R.id.personal_home_page_header);
        finishButton = findViewById(R.id.header_finish);
        avatarView = findViewById(R.id.personal_avatar);
        nameView = findViewById(R.id.text_name);

        rightContainer = findViewById(R.id.lin_right);
        topTagView = findViewById(R.id.personal_nltv_top);
        listView = findViewById(R.id.personal_home_page_list);
        loadFailedStub = findViewById(R.id.personal_home_page_load_failed_stub);
        topTabs = findViewById(R.id.home_page_ll_top_tabs);

        loadFailedView = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {

            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 重置个人主页统计数据
     */
    public final void resetEventData() {
        // Fresh beans on every call, so values set during an earlier resume never leak into the
        // next report.
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    public final void loadUserStatistics() {
        // Skipped when no user id came with the intent; it uses the application-wide model, not
        // the model field.
        if (StringUtils.isNotEmpty(userId)) {
            new UserStatisticsTask(ZhiyueApplication.getInstance().getZhiyueModel()).load(userId, null);
        }
    }

    public void loadUserInfo() {

        UserInfoTask userInfoTask = new UserInfoTask(model, userId);
        userInfoTask.setCallback(new UserInfoTask.UserInfoCallback() {

            @Override
            public void onBeginLoad() {
            }

            @Override
            public void handle(Exception ex, User u) {
                if (ex == null && u != null) {
                    // 使用userManager缓存用户信息
                    if (getModelOf(PersonalHomePageActivity.this).isMe(getUserIdOf(PersonalHomePageActivity.this))) {
                        // The fetched user is cached in the user manager only when the viewed id
                        // belongs to the current user.
                        getModelOf(PersonalHomePageActivity.this).getUserManager().setUser(u);
                    }
                    // Hides the failure view in case an earlier attempt showed it.
                    getLoadFailedViewOf(PersonalHomePageActivity.this).setVisibility(View.GONE, false);

                    // The controller receives the root view, the id, the fixed tab "released", the
                    // user, and the self flag and source tag read in onCreateContent.
                    setControllerOf(PersonalHomePageActivity.this, new PersonalController(PersonalHomePageActivity.this, getRootViewOf(PersonalHomePageActivity.this),
                            getUserIdOf(PersonalHomePageActivity.this), "released", u, isSelfOf(PersonalHomePageActivity.this), getSourceTagOf(PersonalHomePageActivity.this)));

                    // Source type is set on the new controller before any data load starts, and a
                    // blacklisted user gets no data load at all.
                    getControllerOf(PersonalHomePageActivity.this).setSourceType(getSourceTypeOf(PersonalHomePageActivity.this));
                    //blackList禁言用户不可查看列表
                    if (!u.getCodeBlackList())
                        getControllerOf(PersonalHomePageActivity.this).loadData(0, false);
                } else {
                    // Failure shows a toast and the retry view, whose retry repeats this whole
                    // lookup.
                    ToastUtil.show(PersonalHomePageActivity.this, "\u52a0\u8f7d\u5931\u8d25");
                    getLoadFailedViewOf(PersonalHomePageActivity.this).setVisibility(View.VISIBLE, false);
                }
            }
        });
        userInfoTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the controller when request 4 comes back OK; nothing happens before the first
        // successful user load.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if (controller != null) {
                controller.reload();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate, so these fields are set before the
        // base class's onCreate runs.
        userId = IntentExtras.getUserId(getIntent());
        sourceType = IntentExtras.getSourceType(getIntent());
        app = (ZhiyueApplication) getApplication();
        model = app.getZhiyueModel();
        if (model != null) {
            model.isMe(userId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            // Refreshes user info only once a controller exists and the id is non-empty.
            if (userId != null && !TextUtils.isEmpty(userId)) {
                controller.refreshUserInfo(userId);
            }
        }
        //上传用户访问个人主页统计
        resetEventData();
        // The event type, page name and clip id are fixed values sent with every visit.
        eventInfo.setT("900022");
        eiSource.setPage("profileDetail");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        // The beans are serialized with Gson and reported with the fixed arguments shown.
        new EventReporter().report("2","10013", gson.toJson(eventInfo));
    }

    public void refreshController() {
        // Same reload as after an OK result for request 4, reachable from outside this class.
        if (controller != null) {
            controller.reload();
        }
    }

    /**
     * These static accessors read the fields at call time, so the user-info callback sees the
     * values current when the response arrives.
     */
    public static String getUserIdOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.userId;
    }

    public static ZhiyueModel getModelOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.model;
    }

    public static LoadFailedView getLoadFailedViewOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.loadFailedView;
    }

    public static PersonalController getControllerOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.controller;
    }

    /**
     * Stores the controller and returns it.
     */
    public static PersonalController setControllerOf(PersonalHomePageActivity personalHomePageActivity, PersonalController controller) {
        personalHomePageActivity.controller = controller;
        return personalHomePageActivity.controller;
    }

    public static View getRootViewOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.rootView;
    }

    public static boolean isSelfOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.isSelf;
    }

    public static String getSourceTagOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.sourceTag;
    }

    public static int getSourceTypeOf(PersonalHomePageActivity personalHomePageActivity) {
        return personalHomePageActivity.sourceType;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_personal_home_page);

        // isSelf and sourceTag must be read before loadUserInfo, whose callback passes them to the
        // controller.
        isSelf = IntentExtras.isSelf(getIntent());
        sourceTag = IntentExtras.getSourceTag(getIntent());

        initWindow();

        // Views must exist before loadUserInfo, since its callback touches loadFailedView and
        // rootView.
        initView();

        loadUserStatistics();
        loadUserInfo();
    }
}
