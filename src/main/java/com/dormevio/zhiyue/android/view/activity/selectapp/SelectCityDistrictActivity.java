/*
 * Lets the user pick the city whose app the client should switch to. On resume it optionally takes
 * a location fix, fetches the province, city and recommended-city data with the coordinates, and
 * hands that data to the list and history adapters. Picking a city, whether from the search page,
 * the history or the recommended-city fallback on close, leads to changeApp. changeApp asks the
 * portal to switch apps and either returns a result or reinitialises the app through initApp and
 * updateAppStartup, which finally launches the home screen. The changingApp flag and loadingDialog
 * span that whole asynchronous chain, and lbs persists across recreation through the saved
 * instance state.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.core.base.main.AppStateNotifier;
import app.core.base.main.MainController;
import app.common.base.core.ui.ActivityStack;
import app.core.base.main.ui.dialog.LoadingDialogHelper;
import app.core.base.main.ui.page.city.CityDistrictAdapter;
import app.core.base.main.ui.page.city.CityHistoryAdapter;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import app.core.base.main.ui.page.navigation.AppSwitchDialog;
import app.core.base.main.ui.page.navigation.HomeLauncher;
import app.shared.client.base.view.helper.AsyncQuery;
import app.core.base.main.util.AppInitRegisterManager;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.core.base.main.util.json.JsonDecoder;
import app.core.base.main.util.json.JsonEncoder;
import app.core.base.main.util.refresh.AppRefreshHelper;
import app.http.HttpResponse;
import app.http.callback.BeanCallback;
import app.permission.check.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 选择城市区域页面
 */
public class SelectCityDistrictActivity extends ZhiyueActivity {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String SELECT_CITY_DISTRICT = "SelectCityDistrict";

    /**
     * Delegates straight to UxSelectCityDistrictActivity.start with the same arguments; this class
     * never builds its own launch intent.
     */
    public static void start(Context context, String currAppId, int source) {
        UxSelectCityDistrictActivity.start(context, currAppId, source);
    }

    /**
     * Progress dialog shown by changeApp, kept open through the app switch and startup refresh,
     * and closed by dismissLoadingDialog.
     */
    public Dialog loadingDialog;
    /**
     * Launch source taken from the "source" intent extra (default 0) and passed to
     * CityDistrictAdapter.
     */
    public int source = 0;
    /**
     * Set true by changeApp before the portal request; while true, further changeApp calls are
     * ignored and closePage only shows a wait toast. A failed portal request resets it, and so
     * does updateAppStartup when the startup request fails or its data comes back incomplete.
     */
    public boolean changingApp = false;
    public LocationHelper locationHelper;
    /**
     * Last coordinates as "longitude,latitude", sent with every region query; stays null until a
     * fix arrives or the saved state restores it.
     */
    public String lbs;
    /**
     * App id from the "CURR_APP_ID" extra; blank means no city is chosen yet, which changes how
     * closePage and changeApp behave.
     */
    public String currAppId;
    public ZhiyueApplication application;
    public ZhiyueModel model;

    public FrameLayout closeLayout;
    public TextView searchText;
    public LoadMoreListView listView;
    public CityHistoryAdapter cityHistoryAdapter;
    /**
     * Latest successful region response; null until the first query succeeds, so search, close and
     * hasCityWithAppId check it first.
     */
    public AppListAndRegionMeta appListAndRegion;
    public CityDistrictAdapter adapter;
    /**
     * True when either the coarse or the fine location permission is granted; it decides whether
     * locateAndQuery takes a fix before querying.
     */
    public boolean hasLocationPermission;

    //初始化资源回调-用于回调中处理启动
    public AppInitRegisterManager.Callback appInitCallback;
    /**
     * Receives message 1 from the callback that initApp registers when startup resources are not
     * ready yet, then runs on the main thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unregistering before calling initApp again keeps the same callback from firing
            // twice; initApp then counts the request once more and re-checks initFinishCount.
            if (msg.what == 1) {
                //资源回调处理
                AppInitRegisterManager.getInstance().unregister(appInitCallback);
                initApp();
            }
        }
    };

    @Override
    public void initStatusBar() {
        // On devices without dark status-bar text the default status bar is left alone; otherwise
        // it gets a white background with dark text.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(0)
                .init();
    }

    /**
     * 判断AppId是否在城市列表中
     */
    public boolean hasCityWithAppId(String appId) {
        // Walks every province's city list and compares each city's numeric app id, as a string,
        // against appId; missing data or any exception while walking, such as a null city list,
        // yields false.
        try {
            if (appListAndRegion == null || appListAndRegion.getProvinceBvo() == null) {
                return false;
            }
            List<AppListAndRegionMeta.ProvinceBvo> provinceBvos = appListAndRegion.getProvinceBvo();
            for (AppListAndRegionMeta.ProvinceBvo pb : provinceBvos) {
                List<AppListAndRegionMeta.CityBvo> cityBvoList = pb.getCityList();
                for (AppListAndRegionMeta.CityBvo cb : cityBvoList) {
                    if (StringUtils.equals(String.valueOf(cb.getAppId()), appId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "checkAppId error ", e);
            return false;
        }
        return false;
    }

    /**
     * 关闭页面
     */
    public final void closePage() {
        try {
            // While a switch is in flight the page cannot be closed, because the portal and
            // startup requests still need this activity to show their dialog and launch home.
            if (changingApp) {//切换应用
                ToastUtil.show(this, "正在获取数据,请耐心等待");
                return;
            }
            // With a current app the page just closes; with none, the recommended city is switched
            // to, or the user is told to choose when there is no recommendation or its app id is
            // 0.
            if (StringUtils.isNotBlank(currAppId)) {//直接关闭
                finish();
            } else {//默认切换到推荐城市
                if (appListAndRegion != null && appListAndRegion.getRecommendCity() != null
                        &&  appListAndRegion.getRecommendCity().getAppId() != 0) {
                    // isClose is true here, so a successful switch stores the recommended city's
                    // name as the current city.
                    changeApp(appListAndRegion.getRecommendCity().getAppId() + "", appListAndRegion.getRecommendCity().getCityName()+ "", true);
                } else {
                    ToastUtil.show(this, "请选择城市");
                }
            }
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "closePage  error", e);
        }
    }

    public final boolean isListRefreshing() {
        return listView.isRefreshingData();
    }

    public final boolean isListLoadingMore() {
        return listView.isLoadingMoreData();
    }

    /**
     * Ends a pending load-more state and a pull.
     */
    public final void completeRefresh() {
        if (isListLoadingMore() || isListRefreshing()) {
            listView.completeLoadMore();
        }
    }

    public final void onRefreshFinished() {
        completeRefresh();
    }

    /**
     * 初始化View，以及设置监听事件
     */
    public final void initView() {
        // Close button goes through closePage, the same as the back key, so both follow the same
        // rules.
        closeLayout = findViewById(R.id.scd_fl_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        searchText = findViewById(R.id.scd_et_search_key_word);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page needs the region data, so taps are ignored until the first query
                // has succeeded; its result comes back through onActivityResult with request code
                // 10996.
                if (appListAndRegion == null) {
                    return;
                }
                SelectCityDistrictSearchActivity.startForResult(SelectCityDistrictActivity.this, appListAndRegion, 10996);
            }
        });

        listView = findViewById(R.id.scd_list);
        // The history adapter is built first because CityDistrictAdapter receives it and shows it
        // inside the main list.
        cityHistoryAdapter = new CityHistoryAdapter(SelectCityDistrictActivity.this, SelectCityDistrictActivity.this);

        // currAppId and source must already be read from the intent, which onCreateActivity does
        // before calling initView.
        adapter = new CityDistrictAdapter(SelectCityDistrictActivity.this, cityHistoryAdapter, currAppId, source);
        listView.setAdapter(adapter);

        // Pull-to-refresh can only re-run location and the region query; while the first region
        // query is still running (the list's loading-more state), it only ends the pull.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isListLoadingMore()) {
                    //下拉只能重新定位
                    locateAndQuery(hasLocationPermission);
                } else {
                    onRefreshFinished();
                }
            }
        });

        // The list starts in its loading-more state until the first region response arrives.
        listView.setLoadingMore();
    }

    public final void bindCityCallbacks() {
        // Must run after initView, which creates both adapters; a change in the history list makes
        // the main adapter redraw.
        cityHistoryAdapter.setOnHistoryChangeListener(item -> adapter.refresh());
    }

    /**
     * 自动定位查询数据
     */
    public final void locateAndQuery(boolean autoLbs) {
        // Without permission the query goes out straight away with whatever lbs already holds,
        // possibly null.
        if (autoLbs) {
            // The handler and runnable exist to retry the query 2 seconds after a location
            // timeout.
            final Handler locationHandler = new Handler();
            final Runnable locationRunnable = new Runnable() {
                @Override
                public void run() {
                    queryAppListAndRegion(currAppId, lbs);
                }
            };
            // One LocationHelper is reused across resumes and pull-to-refresh.
            if (locationHelper == null) {
                locationHelper = new LocationHelper(this);
            }
            locationHelper.startLocation();
            // The listener is attached right after startLocation; each of its three outcomes ends
            // in queryAppListAndRegion.
            locationHelper.setLocationListener(new LocationHelper.LocationListener() {
                @Override
                public void onLocated(AMapLocation aMapLocation) {
                    // The fix is stored as longitude then latitude, for example longitude 116.4
                    // and latitude 39.9 give "116.4,39.9".
                    if (StringUtils.isNotBlank(Double.toString(aMapLocation.getLatitude())) && StringUtils.isNotBlank(Double.toString(aMapLocation.getLongitude()))) {
                        lbs = Double.toString(aMapLocation.getLongitude()) + "," + Double.toString(aMapLocation.getLatitude());
                    }
                    // Cancelling a pending timeout retry keeps a timeout followed by a late fix
                    // from sending two queries.
                    if (locationHandler != null) {
                        locationHandler.removeCallbacks(locationRunnable);
                    }
                    queryAppListAndRegion(currAppId, lbs);
                }

                @Override
                public void onFailed() {
                    // A failed fix still queries, using the previous lbs, so the list is never
                    // left empty for lack of a location.
                    queryAppListAndRegion(currAppId, lbs);
                }

                @Override
                public void onTimeout() {//定位超时
                    // After a timeout the query waits 2 seconds and runs with the last known lbs,
                    // unless onLocated cancels it first.
                    locationHandler.postDelayed(locationRunnable, 2000);
                }
            });
        } else {
            queryAppListAndRegion(currAppId, lbs);
        }
    }

    /**
     * Fetches the region list on a background thread and applies the result in the callback; every
     * call shows the loading state again.
     */
    public final void queryAppListAndRegion(final String appId, final String lbs) {
        Logger.debug(SELECT_CITY_DISTRICT, "getAppListAndRegionMeta lbs : " + lbs + "   appId : " + appId);
        new AsyncQuery<CommonResponseWrapper<AppListAndRegionMeta>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<AppListAndRegionMeta>>.Result result) {
                try {
                    String type = "";
                    // The app_type string resource picks the type parameter: when it parses to 5,
                    // the base app id is sent, otherwise an empty string. A non-numeric value
                    // makes parseInt throw, which is caught and ends as a failed query.
                    String appType = getString(R.string.app_type);
                    if (StringUtils.isNotBlank(appType)) {
                        int at = Integer.parseInt(appType);
                        if (at == 5) {
                            type = ZhiyueApplication.getInstance().getBaseAppId();
                        }
                    }
                    // Exceptions are put in result.error instead of being thrown, so handle
                    // always runs and can report the failure.
                    result.data = model.getAppListAndRegion(appId, lbs, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error = e;
                    Logger.error(SELECT_CITY_DISTRICT, "getAppListAndRegionMeta error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<AppListAndRegionMeta>>() {
            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void handle(Exception exception, CommonResponseWrapper<AppListAndRegionMeta> appList, int total) {
                completeRefresh();

                // Success needs no exception, a non-null wrapper, result code 0 and a non-null
                // payload; anything else only shows a timeout toast and keeps the older data.
                if (exception == null && appList != null && appList.getResult() == 0 && appList.getData() != null) {
                    Logger.debug(SELECT_CITY_DISTRICT, "getAppListAndRegionMeta handle callback.onSuccess");
                    appListAndRegion = appList.getData();

                    // Both adapters get the same response object, so history entries and the city
                    // list come from one snapshot.
                    cityHistoryAdapter.setRegionData(appListAndRegion);
                    adapter.setRegionData(appListAndRegion);

                    // The region list arrives whole, so paging ends and the empty-state image is
                    // hidden.
                    listView.setNoMoreData();
                    listView.setNoDataImageVisible(false);
                } else {
                    // The log message uses the server message, or notes a null wrapper when there
                    // was no response.
                    ToastUtil.show(SelectCityDistrictActivity.this, "网络超时请稍后再试");
                    Logger.error(SELECT_CITY_DISTRICT, "getAppListAndRegionMeta error " + (appList == null ? " result is null  " : appList.getMessage()), exception);
                }
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10996 is the request code used when the search page is opened from the search box.
            case 10996: {
                if (resultCode == RESULT_OK) {
                    // The search page returns the chosen app id and city name; a blank app id
                    // means nothing was picked and nothing happens.
                    String appId = data.getStringExtra("selectAppId");
                    String name = data.getStringExtra("selectCityName");
                    if (StringUtils.isNotBlank(appId)) {
                        saveCityHistory(appId, name);
                        // isClose is false, so after a successful switch the stored current city
                        // is cleared, not set to this name.
                        changeApp(appId, "", false);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closePage, so it cannot leave mid-switch and with no current app it
        // switches to the recommended city instead.
        closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //回调释放
        AppInitRegisterManager.getInstance().unregister(appInitCallback);
        // The loading dialog is dismissed as well so it does not outlive the window.
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据权限判断是否执行定位
        hasLocationPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // History is reloaded from settings on every resume, picking up cities saved while another
        // screen was in front.
        if (cityHistoryAdapter != null) {
            cityHistoryAdapter.refreshHistory();
        }
        // Every resume re-checks permission and runs a new location and query, so granting
        // permission while paused takes effect straight away.
        locateAndQuery(hasLocationPermission);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地址
        outState.putString("VIP_LBS", lbs);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.select_city_district);
        this.application = ZhiyueApplication.getInstance();
        this.model = this.application.getZhiyueModel();
        // Restores lbs saved in onSaveInstanceState under "VIP_LBS", so a query after recreation
        // can reuse the last coordinates.
        if (savedInstanceState != null) {
            lbs = savedInstanceState.getString("VIP_LBS");
        }
        currAppId = getIntent().getStringExtra("CURR_APP_ID");
        Logger.debug(SELECT_CITY_DISTRICT, "APP_TYPE_SELECT   currAppId:" + currAppId);
        source = getIntent().getIntExtra("source", 0);
        // initView reads currAppId and source, so it must come after they are read from the
        // intent.
        initView();
        bindCityCallbacks();
        // Set here and again in onResume, which is where the first query actually starts.
        hasLocationPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * 保存选择过的城市到历史记录
     */
    public void saveCityHistory(String appId, String cityName) {
        try {
            // Entries without both an app id and a name are not stored.
            if (StringUtils.isBlank(appId) || StringUtils.isBlank(cityName)) {
                return;
            }
            CityHistoryAdapter.CityHistory cityHistory = new CityHistoryAdapter.CityHistory();
            cityHistory.setAppId(appId);
            cityHistory.setCityName(cityName);
            String cityHistoryStr = application.getSettings().getCityHistory();
            List<CityHistoryAdapter.CityHistory> cityList;
            // A blank stored string starts a new list; a decode error goes to the catch and leaves
            // the saved history as it was.
            if (StringUtils.isNotBlank(cityHistoryStr)) {
                cityList = JsonDecoder.decodeList(cityHistoryStr, CityHistoryAdapter.CityHistory.class);
            } else {
                cityList = new ArrayList<>();
            }
            // An equal entry, by CityHistory's equals, is removed first so the city moves to the
            // end and is never listed twice.
            if (cityList.contains(cityHistory)) {
                cityList.remove(cityHistory);
            }
            // Oldest entries are at the front and are dropped until at most 5 remain, so after the
            // add there are at most 6. With A to F stored, adding G removes A and gives B to G.
            while (cityList.size() > 5) {
                cityList.remove(0);
            }
            // The newest city always goes last.
            cityList.add(cityHistory);
            String save = JsonEncoder.encode(cityList);
            // The whole list is written back as one JSON string, replacing the previous value.
            application.getSettings().setCityHistory(save);
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "setCityHistory error ", e);
        }
    }

    /**
     * 获取历史访问的城市列表
     */
    public List<CityHistoryAdapter.CityHistory> getCityHistory() {
        // Returns null, not an empty list, when nothing is stored or decoding fails, so callers
        // must check for null.
        List<CityHistoryAdapter.CityHistory> cityHistory = null;
        try {
            //获取值
            String cityHistoryStr = application.getSettings().getCityHistory();
            if (StringUtils.isNotBlank(cityHistoryStr)) {
                cityHistory = JsonDecoder.decodeList(cityHistoryStr, CityHistoryAdapter.CityHistory.class);
            }
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "getCityHistory error ", e);
        }
        return cityHistory;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void dismissLoadingDialog() {
        try {
            // Does nothing when no dialog was created or it is already hidden; errors while
            // dismissing are logged, not thrown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "noticeDialogDismiss error ", e);
        }
    }

    /**
     * 切换站点,成功后回调
     */
    public void changeApp(final String appId, final String cityName, final boolean isClose) {
        Logger.debug(SELECT_CITY_DISTRICT, "tryChangeApp   newAppId : " + appId + "    tryChangeAppIng: " + changingApp);
        // Order of checks: blank id is ignored, the same id as the current app just closes the
        // page, and a request already in flight drops this call.
        if (StringUtils.isBlank(appId)) {
            return;
        }
        //更换后的站点是同一个
        if (StringUtils.isNotBlank(currAppId) && currAppId.equals(appId)) {
            finish();
            return;
        }

        // Keeps repeated taps from sending parallel portal requests.
        if (changingApp) {//之前请求还没回来
            return;
        }

        // The flag goes up before the request; the loading dialog stays until startup finishes or
        // fails.
        changingApp = true;
        loadingDialog = LoadingDialogHelper.show(SelectCityDistrictActivity.this, "正在获取数据", null);

        //调用门户接口
        ZhiyueModel portalModel = model;
        // The portal call switches the user's app on the server; only a response whose code is "0"
        // counts as success, and every other response or a null one just closes the dialog.
        portalModel.portalSetApp(SelectCityDistrictActivity.this, appId, new BeanCallback<VoActionResult>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response != null && response.getData() != null) {
                    VoActionResult voActionResult = (VoActionResult) response.getData();
                    // On success the new id is written to the global config and to settings before
                    // any other step, so the reload that follows uses it.
                    if (voActionResult != null && StringUtils.equals(voActionResult.getCode(), "0")) {//更换成功，跳转到对话框，由对话框处理
                        application.getGlobalConfig().setCurrentAppId(appId);//设置全局appId
                        application.getSettings().saveAppId(appId);//设置缓存appId

                        // Only the recommended-city path passes isClose true; for example closing
                        // with recommended city "X" stores "X", while a search pick stores "".
                        if (isClose) {
                            //存储当前城市
                            application.getSettings().saveCurrentCity(cityName);
                        } else {
                            application.getSettings().saveCurrentCity("");
                        }
                        String abTestDesc = voActionResult.getMessage();
                        // With no current app the activity returns RESULT_OK, shows the switch
                        // dialog (with the server message if there is one), and resets and reloads
                        // the main controller if one exists, instead of starting initApp.
                        if (StringUtils.isBlank(currAppId)) {
                            //弹出切换成功对话框
                            if (StringUtils.isBlank(abTestDesc)) {
                                AppSwitchDialog.show(SelectCityDistrictActivity.this, appId);
                            } else {
                                AppSwitchDialog.showWithMessage(SelectCityDistrictActivity.this, appId, abTestDesc);
                            }
                            SelectCityDistrictActivity.this.setResult(RESULT_OK);
                            if (application.hasMainController()) {
                                MainController mainController = application.getMainController();
                                mainController.reset();
                                mainController.reload();
                            }
                        } else {
                            // With a current app the application switches on the base app id,
                            // carrying the server message when there is one, then state 2 is
                            // broadcast and initApp rebuilds startup data.
                            if (StringUtils.isBlank(abTestDesc)) {
                                application.switchApp(appId, application.getBaseAppId());
                            } else {
                                application.switchAppWithMessage(appId, application.getBaseAppId(), abTestDesc);
                            }
                            AppStateNotifier.getInstance().notifyState(2);
                            initApp();
                        }
                        return;
                    }
                }
                // Reached only when the request did not succeed; the dialog closes and changingApp
                // resets, so the user can pick a city again or close the page.
                dismissLoadingDialog();
                changingApp = false;
            }

            @Override
            public Class<VoActionResult> parserResultBean() {
                return VoActionResult.class;
            }
        });
    }

    public void initApp() {
        // Each call counts one init request, including the second call made by the handler after
        // resources finish loading.
        ZhiyueApplication.getInstance().initRequestCount.incrementAndGet();
        //本地资源没有加载成功-等待资源初始化回调
        if (ZhiyueApplication.getInstance().initFinishCount.get() < 1) {
            // Startup resources are not loaded yet, so a callback is registered; on doEnd it posts
            // message 1 to the handler and refreshes the app through AppRefreshHelper.
            appInitCallback = new AppInitRegisterManager.Callback() {
                @Override
                public void doEnd() {
                    Logger.debug(SELECT_CITY_DISTRICT, "initApp AppInitRegisterManager doEnd");
                    handler.sendEmptyMessage(1);
                    AppRefreshHelper.refresh(application);
                }
            };
            // The callback is kept in appInitCallback so the handler and onDestroy can unregister
            // it.
            AppInitRegisterManager.getInstance().register(appInitCallback);
        } else {
            Logger.debug(SELECT_CITY_DISTRICT, "initApp updateAppStartup");
            // Resources are ready, so startup data is fetched right away.
            updateAppStartup();
        }
    }

    /**
     * 更新startup信息
     */
    public final void updateAppStartup() {
        Logger.debug(SELECT_CITY_DISTRICT, "updateAppStartup");
        try {
            // The model is fetched again from the application because the app switch may have
            // replaced it.
            model = ZhiyueApplication.getInstance().getZhiyueModel();
            // A null BuildParam means no build data is held yet; the startup request is told so
            // and local data is loaded afterwards.
            final BuildParam buildParam = model.getBuildParam();
            new AsyncQuery<AppStartup>() {

                @Override
                public void query(AsyncQuery<AppStartup>.Result result) throws HttpException, DataParserException {
                    User user = model.getUser();
                    // Users without a big-city area id, or no user at all, send an empty string.
                    String bigCityAreaId = (user != null && user.getBigcityAreaId() != null) ? user.getBigcityAreaId() : "";
                    // Requests startup data for the new current app id along with the screen size.
                    result.data = model.appStartup(application.getCurrentAppId(), buildParam == null, application.getDisplayWidth(), application.getDisplayHeight(), bigCityAreaId);
                    if (result.data != null) {
                        // A home banner value of 1 turns the banner on; any other value turns it
                        // off.
                        model.setHomebanner(result.data.getHomeBanner() == 1);
                        model.setmABtest(result.data.getAbTest());
                        model.setScoreTaskList(result.data.getScoreTaskList());
                        if (buildParam == null) {//取本地数据
                            application.getLocalDataManager().loadLocal();
                        }

                        // Local startup data is applied after the remote fields and local data are
                        // in place.
                        model.initAppStartupFetchLocal();
                        // When the region may have changed, the user is re-queried remote-first;
                        // the flag is cleared afterwards even if that query failed.
                        if (model.mayRegionCovered) {
                            try {
                                model.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, application.getDisplayWidth(), application.getDisplayHeight());
                            } catch (Exception e) {
                                Logger.error(SELECT_CITY_DISTRICT, "zhiyueModel.queryUser error ", e);
                            }
                            //更新后重置为false
                            model.mayRegionCovered = false;
                        }
                    }
                }
            }.setCallback(new AsyncQuery.QueryCallback<AppStartup>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception exception, final AppStartup appStartup, int total) {
                    // Home is launched only when build parameters, app clips and user are all
                    // present; the activity stack is cleared first so the old app's screens do not
                    // remain.
                    if (exception == null && appStartup != null) {
                        BuildParam buildParam1 = application.getZhiyueModel().getBuildParam();
                        ClipMetaList clipMetaList = application.getZhiyueModel().getAppClips();
                        User user = application.getZhiyueModel().getUser();
                        if (buildParam1 != null && clipMetaList != null && user != null) {
                            ActivityStack.getInstance().clear();
                            //进入首页
                            HomeLauncher.launch(SelectCityDistrictActivity.this, application, null, "", "", null);
                            finish();
                        } else {
                            // With incomplete data the dialog closes and changingApp resets, so
                            // the user can pick a city again.
                            dismissLoadingDialog();
                            ToastUtil.show(SelectCityDistrictActivity.this, "获取数据失败");
                            changingApp = false;
                        }
                    } else {
                        // On an exception or a null result the dialog closes, a timeout toast
                        // is shown and changingApp resets, as for incomplete data.
                        dismissLoadingDialog();
                        ToastUtil.show(SelectCityDistrictActivity.this, "网络超时请稍后再试");
                        changingApp = false;
                        Logger.error(SELECT_CITY_DISTRICT, "updateAppStartup e not null or result is null ", exception);
                    }
                }
            }).execute();
        } catch (Exception e) {
            Logger.error(SELECT_CITY_DISTRICT, "updateAppStartup  error ", e);
        }
    }
}
