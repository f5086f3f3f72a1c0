package app.common.base.core.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taianquan.R;

/** Loads pictures into image views (Glide underneath). */
public final class ImageLoaderHelper {
    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /** Round avatar with the default avatar while loading or on failure. */
    public static RequestOptions getAvatarOptions() {
        return RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_avatar_ios7)
                .error(R.drawable.default_avatar_ios7);
    }

    public void displayImage(ImageView view, Uri uri, RequestOptions options) {
        Glide.with(view).load(uri).apply(options).into(view);
    }
}
