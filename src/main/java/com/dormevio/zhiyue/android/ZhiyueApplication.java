package com.dormevio.zhiyue.android;

import android.app.Application;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.wellatro.bcommon.webview.PublicWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import app.data.store.KeyValueStore;
import lib.applet.bridge.api.service.AppletBridge;
import lib.permission.request.PermissionCallback;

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
        registerActivityLifecycleCallbacks(app.common.base.core.ui.ActivityStack.getInstance());
        KeyValueStore.init(this);
        zhiyueModel = new ZhiyueModel();
        appConfig = new AppConfig(this);
        // The applet host's "open" shows the applet page in the app's web page screen.
        AppletBridge.register("SHQAppletService", (method, params) -> {
            if ("open".equals(method)) {
                startActivity(new Intent(this, PublicWebViewActivity.class)
                        .putExtra("url", params.optString("url")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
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
    private final com.dormevio.zhiyue.android.api.ApiService apiService = new com.dormevio.zhiyue.android.api.ApiService();

    public com.dormevio.zhiyue.android.api.ApiService getApi() {
        return apiService;
    }

    public com.dormevio.zhiyue.android.api.ApiService getApiService() {
        return apiService;
    }

    public modules.host.base.core.storage.StoragePaths getStoragePaths() {
        return new modules.host.base.core.storage.StoragePaths(this);
    }

    // local services
    /** The signed-in user's partner (merchant) id, if any. */
    public String getPartnerId() {
        com.dormevio.zhiyue.android.model.meta.user.User user = zhiyueModel.getUser();
        return user == null ? null : user.getPartnerId();
    }

    // coupons (tickets)
    public ZhiyueModel getModel() {
        return getZhiyueModel();
    }

    /** The screen's metrics come from the resources: getDisplayHelper().getDisplayMetrics(). */
    public android.content.res.Resources getDisplayHelper() {
        return getResources();
    }

    public android.content.res.Resources getDisplayInfo() {
        return getResources();
    }

    public lib.app.base.core.util.AppSettings getAppSettings() {
        return new lib.app.base.core.util.AppSettings(this, "app");
    }

    // posting: the user's device settings, the picked city and the network state
    private final app.client.common.core.util.UserSettings userSettings = new app.client.common.core.util.UserSettings();

    public app.client.common.core.util.UserSettings getUserSettings() {
        return userSettings;
    }

    public com.dormevio.zhiyue.android.model.CityManager getCityManager() {
        return new com.dormevio.zhiyue.android.model.CityManager();
    }

    public com.dormevio.zhiyue.android.model.NetworkManager getNetworkManager() {
        return new com.dormevio.zhiyue.android.model.NetworkManager(this);
    }

    // city choice: the current app (city), its settings and start-up
    public final java.util.concurrent.atomic.AtomicInteger initRequestCount = new java.util.concurrent.atomic.AtomicInteger();
    /** Start-up resources are ready once the application is created. */
    public final java.util.concurrent.atomic.AtomicInteger initFinishCount = new java.util.concurrent.atomic.AtomicInteger(1);
    /** The main screen registers no controller in its plain form. */
    private app.core.base.main.MainController mainController;

    public lib.app.base.core.util.AppSettings getSettings() {
        return new lib.app.base.core.util.AppSettings(this, "main");
    }

    public AppConfig getGlobalConfig() {
        return appConfig;
    }

    public String getBaseAppId() {
        return getString(com.taianquan.R.string.base_app_id);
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

    public app.core.base.main.MainController getMainController() {
        return mainController;
    }

    public void switchApp(String appId, String baseAppId) {
        appConfig.setCurrentAppId(appId);
        getSettings().saveAppId(appId);
    }

    public void switchAppWithMessage(String appId, String baseAppId, String message) {
        switchApp(appId, baseAppId);
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show();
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
        public String getImageUrl(String imageId, com.dormevio.zhiyue.android.api.model.meta.ImageInfo info) {
            return lib.app.base.core.config.UrlConfig.getBaseUrl() + "/img/" + imageId;
        }
    }
}
