/*
 * Passes an in-app link straight to LinkOpener, so it goes through the same type-based routing
 * without any added checks.
 */
package lib.app.core.base.view.link;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import lib.app.base.core.ui.link.LinkOpener;

/** Opens an in-app link (see LinkOpener). */
public final class LinkJumper {
    private LinkJumper() {
    }

    public static void open(Activity activity, LinkBvo link) {
        LinkOpener.open(activity, link);
    }
}
