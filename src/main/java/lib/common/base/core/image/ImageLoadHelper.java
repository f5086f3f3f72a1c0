package lib.common.base.core.image;

import android.widget.ImageView;

import app.client.common.core.image.ImageLoader;

/** Loads a picture into an image view, through the app's ImageLoader; size and options are hints only. */
public final class ImageLoadHelper {
    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public static Object defaultOptions() {
        return null;
    }

    public void displayImage(ImageView view, String url, int width, int height, Object listener, Object options) {
        ImageLoader.getInstance().display(url, view);
    }
}
