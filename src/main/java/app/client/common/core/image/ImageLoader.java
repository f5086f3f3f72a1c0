package app.client.common.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture (address or file path) into an image view (Glide underneath). */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
