package app.core.base.common.view.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures a screen collects: picked from the device through the system's picker (a result
 * for selectRequestCode), or already on the server (setImageUrls). At most max pictures.
 */
public abstract class BaseImageController {
    public interface OnSelectCompleteListener {
        /** Called after a pick, with the numbers of pictures before and after it. */
        void onSelectComplete(int before, int after);
    }

    protected final Activity activity;
    protected final int max;
    protected final int selectRequestCode;
    protected List<ImageDraftImpl> images = new ArrayList<>();
    private OnSelectCompleteListener onSelectCompleteListener;

    protected BaseImageController(Activity activity, int max, int selectRequestCode) {
        this.activity = activity;
        this.max = max;
        this.selectRequestCode = selectRequestCode;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public void setImageUrls(List<String> urls) {
        images = new ArrayList<>();
        for (String url : urls) {
            images.add(new ImageDraftImpl(url, false));
        }
    }

    public void setOnSelectCompleteListener(OnSelectCompleteListener listener) {
        onSelectCompleteListener = listener;
    }

    public void selectImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, selectRequestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != selectRequestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int before = images.size();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(clip.getItemAt(i).getUri());
            }
        } else {
            add(data.getData());
        }
        if (onSelectCompleteListener != null) {
            onSelectCompleteListener.onSelectComplete(before, images.size());
        }
        changed();
    }

    /** Lets go of what the pictures hold; clear also forgets them. */
    public void release(boolean clear) {
        if (clear) {
            images.clear();
        }
    }

    protected abstract void changed();

    /** Shows a picture (draft) or, for null, the "add" cell. */
    protected abstract void bindCell(ImageView view, ImageDraftImpl draft);

    /** Whether the grid ends with an "add" cell while fewer than max. */
    protected boolean addable() {
        return true;
    }

    /** The pictures in grid cells of width x height, then the "add" cell. */
    protected BaseAdapter gridAdapter(int width, int height) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (addable() && images.size() < max ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position < images.size() ? images.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = new ImageView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(width, height));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bindCell(view, (ImageDraftImpl) getItem(position));
                return view;
            }
        };
    }

    private void add(Uri uri) {
        if (uri != null && images.size() < max) {
            images.add(new ImageDraftImpl("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), true));
        }
    }
}
