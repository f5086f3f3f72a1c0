package shared.client.core.app.util.image;

import android.widget.ImageView;

/**
 * Image helpers the screens share.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Lets go of the view's picture so its memory can be freed. */
    public static void recycle(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }
}
