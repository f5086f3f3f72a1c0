package app.client.common.core.ui.link;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import lib.app.base.core.ui.activity.web.LinkNavigator;

/** Opens an in-app link; a "url" link's id is the address, shown in the app's web page screen. */
public final class LinkHandler {
    private LinkHandler() {
    }

    public static void open(Activity activity, LinkBvo link) {
        if (link != null && "url".equals(link.getType())) {
            LinkNavigator.openWebView(activity, "", link.getId(), false, false, null, true);
        }
    }
}
