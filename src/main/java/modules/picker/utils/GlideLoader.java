/*
 * Loads a path into a view, center-cropped to fill it. clearMemory empties Glide's app-wide memory
 * cache, which Glide requires on the main thread.
 */
package modules.picker.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;

/** The picker's thumbnail loader. */
public class GlideLoader {
    public void loadImage(ImageView view, String path) {
        Glide.with(view).load(path).centerCrop().into(view);
    }

    public void clearMemoryCache() {
        Glide.get(ZhiyueApplication.getInstance()).clearMemory();
    }
}
