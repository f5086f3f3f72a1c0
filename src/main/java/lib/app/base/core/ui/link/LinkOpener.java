package lib.app.base.core.ui.link;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.common.base.core.util.Logger;
import lib.app.base.core.ui.activity.web.LinkNavigator;
import lib.app.base.core.util.ArticleOpener;

/** Opens an in-app link by its type: "url" a web page, "article" an article; others are logged. */
public final class LinkOpener {
    private LinkOpener() {
    }

    public static void open(Activity activity, LinkBvo link) {
        if ("url".equals(link.getType())) {
            LinkNavigator.openUrl(activity, link.getId(), "");
        } else if ("article".equals(link.getType())) {
            new ArticleOpener(activity, new CardMetaAtom.LinkParam()).open(link.getId(), false, 1);
        } else {
            Logger.warn("LinkOpener", "no screen for link type " + link.getType());
        }
    }
}
