package app.client.common.core.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.imagepicker.ImagePicker;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

import app.client.common.core.image.ImageLoader;

/**
 * The pictures (or video) of a post in a grid, with an "add" cell while more may be added; the
 * add cell opens the picker for requestCode, whose "selectItems" come back through onActivityResult.
 */
public class PostImageGrid {
    public interface OnChangeListener {
        void onChanged();
    }

    private final Activity activity;
    private final int requestCode;
    private final int itemWidth;
    private final int itemHeight;
    private final List<ImageDraftImpl> images = new ArrayList<>();
    private final int maxCount;
    private int mediaType;
    private boolean editable = true;
    private String clipId;
    private OnChangeListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size() + (editable && images.size() < maxCount ? 1 : 0);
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
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position < images.size()) {
                ImageLoader.getInstance().display(images.get(position).getPath(), view);
            } else {
                view.setImageResource(R.drawable.post_image_add);
                view.setOnClickListener(v -> openPicker());
            }
            return view;
        }
    };

    public PostImageGrid(Activity activity, GridView grid, int maxCount, int itemWidth, int itemHeight, int imageSize, int requestCode) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.requestCode = requestCode;
        grid.setAdapter(adapter);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    /** The picker checks video rules itself; this grid keeps nothing of them. */
    public void setVideoRuleEnabled(boolean enabled) {
    }

    /** 1 photos only, 2 video only, otherwise both. */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyChanged();
    }

    public void setImages(List<ImageDraftImpl> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public List<ImageDraftImpl> getImages() {
        return new ArrayList<>(images);
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

    public void notifyChanged() {
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void openPicker() {
        ImagePicker.b().h(mediaType != 2).j(mediaType != 1).e(maxCount - images.size())
                .m(activity, null, requestCode, clipId);
    }

    /** Adds the picked files, up to the most allowed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra("selectItems");
        if (requestCode != this.requestCode || picked == null) {
            return;
        }
        for (String path : picked) {
            if (images.size() < maxCount) {
                images.add(new ImageDraftImpl(path, true));
            }
        }
    }
}
