/*
 * Stand-in for the LinkedME deep-link SDK (not served by any registry). The app creates it at
 * start with its context and names the screen that handles links. It watches the app's screens
 * start: a screen opened by a link (a VIEW intent with data) gives the link, whose query is kept as
 * the link's control parameters. Told to act at once (setImmediate(true)), it starts the handling
 * screen with that link as "lmLinkProperties".
 */
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

public final class LinkedME implements Application.ActivityLifecycleCallbacks {
    private static LinkedME instance;
    private final Application application;
    private String handleActivity;
    private LinkProperties openedLink;
    private boolean immediate;

    private LinkedME(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The one instance for the app of context, made on the first call. */
    public static LinkedME getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.application != app) {
            instance = new LinkedME(app);
        }
        return instance;
    }

    /** The instance the app made at start, or null before. */
    public static LinkedME getInstance() {
        return instance;
    }

    /** The class name of the screen that is started with each opened link. */
    public void setHandleActivity(String className) {
        handleActivity = className;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        handOn();
    }

    private void handOn() {
        if (!immediate || openedLink == null || handleActivity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(application, handleActivity)
                .putExtra("lmLinkProperties", openedLink).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openedLink = null;
        application.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        Uri link = intent == null ? null : intent.getData();
        if (link == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || !link.isHierarchical()) {
            return;
        }
        LinkProperties properties = new LinkProperties();
        properties.setLMLink(link.toString());
        for (String name : link.getQueryParameterNames()) {
            properties.addControlParameter(name, link.getQueryParameter(name));
        }
        openedLink = properties;
        handOn();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
