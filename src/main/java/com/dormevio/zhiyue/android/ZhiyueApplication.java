package com.dormevio.zhiyue.android;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.dormevio.zhiyue.android.api.ApiHost;
import com.dormevio.zhiyue.android.api.ApiService;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.CityManager;
import com.dormevio.zhiyue.android.model.NetworkManager;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.LinkedMEMiddleActivity;
import com.microquation.linkedme.android.LinkedME;
import com.taianquan.R;
import com.wellatro.bcommon.webview.PublicWebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.client.common.core.util.UserSettings;
import app.common.base.core.ui.ActivityStack;
import app.core.base.main.MainController;
import app.data.store.KeyValueStore;
import lib.app.base.core.config.UrlConfig;
import lib.app.base.core.util.AppSettings;
import lib.applet.bridge.api.service.AppletBridge;
import lib.permission.request.PermissionCallback;
import modules.host.base.core.storage.StoragePaths;
import shared.client.core.app.PrefKeys;
import shared.client.core.app.api.host.config.ApiSettings;
import shared.client.core.app.util.Preferences;

/**
 * The application: holds the one ZhiyueModel, the app's configuration and the permission
 * callbacks waiting for DialogWithBgActivity's answer.
 */
public class ZhiyueApplication extends Application {
    private static ZhiyueApplication instance;
    /** When the splash ad last loaded. */
    public static long adLoadedTime;

    private ZhiyueModel zhiyueModel;
    private AppConfig appConfig;
    private final Map<String, PermissionCallback> permissionCallbacks = new HashMap<>();

    public static ZhiyueApplication getInstance() {
        return instance;
    }

    public static ZhiyueApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        KeyValueStore.init(this);
        loadApiHost();
        zhiyueModel = new ZhiyueModel();
        appConfig = new AppConfig(this);
        // The applet host's "open" shows the applet page in the app's web page screen.
        AppletBridge.register("SHQAppletService", (method, params) -> {
            if ("open".equals(method)) {
                startActivity(new Intent(this, PublicWebViewActivity.class)
                        .putExtra("url", params.optString("url")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // Links that open the app are handed on to this screen.
        LinkedME.getInstance(this).setHandleActivity(LinkedMEMiddleActivity.class.getName());
    }

    /**
     * The host chosen on ApiHostSettingActivity, stored as its address (KEY_API_HOST) and whether
     * it was the test host (KEY_TEST_HOST); nothing stored keeps the default.
     */
    private void loadApiHost() {
        Preferences prefs = new Preferences(this);
        String stored = prefs.getString(PrefKeys.KEY_API_HOST, null);
        boolean test = prefs.getBoolean(PrefKeys.KEY_TEST_HOST, false);
        for (ApiHost host : ApiHost.values()) {
            if (host.getValue().equals(stored) && (host == ApiHost.Test) == test) {
                ApiSettings.currentHost = host;
            }
        }
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void putPermissionCallback(String permission, PermissionCallback callback) {
        permissionCallbacks.put(permission, callback);
    }

    public PermissionCallback getPermissionCallback(String permission) {
        return permissionCallbacks.get(permission);
    }

    // video, templates and the image picker
    private final ApiService apiService = new ApiService();

    public ApiService getApi() {
        return apiService;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public StoragePaths getStoragePaths() {
        return new StoragePaths(this);
    }

    // local services
    /** The signed-in user's partner (merchant) id, if any. */
    public String getPartnerId() {
        User user = zhiyueModel.getUser();
        return user == null ? null : user.getPartnerId();
    }

    // coupons (tickets)
    public ZhiyueModel getModel() {
        return getZhiyueModel();
    }

    /** The screen's metrics come from the resources: getDisplayHelper().getDisplayMetrics(). */
    public Resources getDisplayHelper() {
        return getResources();
    }

    public Resources getDisplayInfo() {
        return getResources();
    }

    public AppSettings getAppSettings() {
        return new AppSettings(this, "app");
    }

    // posting: the user's device settings, the picked city and the network state
    private final UserSettings userSettings = new UserSettings();

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public CityManager getCityManager() {
        return new CityManager();
    }

    public NetworkManager getNetworkManager() {
        return new NetworkManager(this);
    }

    // city choice: the current app (city), its settings and start-up
    public final AtomicInteger initRequestCount = new AtomicInteger();
    /** Start-up resources are ready once the application is created. */
    public final AtomicInteger initFinishCount = new AtomicInteger(1);
    /** The main screen registers no controller in its plain form. */
    private MainController mainController;

    public AppSettings getSettings() {
        return new AppSettings(this, "main");
    }

    public AppConfig getGlobalConfig() {
        return appConfig;
    }

    public String getBaseAppId() {
        return getString(R.string.base_app_id);
    }

    /** The chosen app: this run's choice, else the saved one, else the build's own. */
    public String getCurrentAppId() {
        String id = appConfig.getCurrentAppId();
        if (id == null || id.isEmpty()) {
            id = getSettings().getAppId();
        }
        return id == null || id.isEmpty() ? getBaseAppId() : id;
    }

    public boolean hasMainController() {
        return mainController != null;
    }

    public MainController getMainController() {
        return mainController;
    }

    public void switchApp(String appId, String baseAppId) {
        appConfig.setCurrentAppId(appId);
        getSettings().saveAppId(appId);
    }

    public void switchAppWithMessage(String appId, String baseAppId, String message) {
        switchApp(appId, baseAppId);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public LocalDataManager getLocalDataManager() {
        return new LocalDataManager();
    }

    /** What the device keeps between runs. */
    public class LocalDataManager {
        /** Takes the saved app choice as this run's. */
        public void loadLocal() {
            appConfig.setCurrentAppId(getSettings().getAppId());
        }
    }

    public ShareConfig getShareConfig() {
        return new ShareConfig();
    }

    /** Where shares say they come from: the app's package. */
    public static class ShareConfig {
        public String getSource() {
            return getInstance().getPackageName();
        }
    }

    public ImageUrlBuilder getImageUrlBuilder() {
        return new ImageUrlBuilder();
    }

    /** A server image's address by its id. */
    public static class ImageUrlBuilder {
        public String getImageUrl(String imageId, ImageInfo info) {
            return UrlConfig.getBaseUrl() + "/img/" + imageId;
        }
    }
}
