package lib.common.base.core.ui.link;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;

import lib.app.base.core.config.UrlConfig;

/** Opens an in-app link: the server's page for its type and id. */
public final class LinkRouter {
    private LinkRouter() {
    }

    public static void open(Activity activity, LinkBvo link) {
        activity.startActivity(new Intent(activity, InternalBrowser.class)
                .putExtra("url", UrlConfig.getBaseUrl() + "/link/" + link.getType() + "/" + link.getId()));
    }
}
