/*
 * A singleton that parses the URL into a Uri and hands it to ImageLoaderHelper with the helper's
 * avatar options.
 */
package lib.core.base.app.view.live.room.image;

import android.net.Uri;
import android.widget.ImageView;

import app.common.base.core.image.ImageLoaderHelper;

/** The live room's pictures: round avatars. */
public final class LiveImageLoader {
    private static final LiveImageLoader INSTANCE = new LiveImageLoader();

    public static LiveImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        // A null URL loads nothing and leaves the view as it is.
        if (url != null) {
            ImageLoaderHelper.getInstance().displayImage(view, Uri.parse(url), ImageLoaderHelper.getAvatarOptions());
        }
    }
}
