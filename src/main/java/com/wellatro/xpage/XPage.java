package com.wellatro.xpage;

import com.app.router.RouterManager;

import java.util.Map;

/** The page router as the settings screen names it: b() is the router, g(route, params) opens. */
public final class XPage {
    private static final XPage INSTANCE = new XPage();

    public static XPage b() {
        return INSTANCE;
    }

    public void g(String route, Map<String, ?> params) {
        RouterManager.getInstance().navigate(route, params);
    }
}
