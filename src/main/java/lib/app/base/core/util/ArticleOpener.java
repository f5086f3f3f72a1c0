package lib.app.base.core.util;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import lib.app.base.core.config.UrlConfig;
import lib.app.base.core.ui.activity.web.LinkNavigator;

/** Opens an article: its page on the server, in the app's web page screen. */
public class ArticleOpener {
    private final Activity activity;

    public ArticleOpener(Activity activity, CardMetaAtom.LinkParam linkParam) {
        this.activity = activity;
    }

    /** Opens article id; withComments and from only tell the statistics where it came from. */
    public void open(String id, boolean withComments, int from) {
        LinkNavigator.openUrl(activity, UrlConfig.getBaseUrl() + "/article/" + id + ".html", "");
    }
}
