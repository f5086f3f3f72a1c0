package com.dormevio.zhiyue.android;

import android.app.Application;
import android.provider.Settings;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

import app.data.store.KeyValueStore;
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
        KeyValueStore.init(this);
        zhiyueModel = new ZhiyueModel();
        appConfig = new AppConfig(this);
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getUserId() {
        return zhiyueModel.getUserId();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void putPermissionCallback(String permission, PermissionCallback callback) {
        permissionCallbacks.put(permission, callback);
    }

    public PermissionCallback getPermissionCallback(String permission) {
        return permissionCallbacks.get(permission);
    }
}
