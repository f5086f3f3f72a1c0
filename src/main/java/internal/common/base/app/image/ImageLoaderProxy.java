/*
 * Loads images from URLs into ImageViews with Glide through one shared instance; loadImage also
 * sizes the loaded image to the given width and height.
 */
package internal.common.base.app.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads pictures by address into image views (Glide underneath). */
public final class ImageLoaderProxy {
    private static final ImageLoaderProxy INSTANCE = new ImageLoaderProxy();

    public static ImageLoaderProxy getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public void loadImage(ImageView view, String url, int width, int height) {
        Glide.with(view).load(url).override(width, height).into(view);
    }
}
