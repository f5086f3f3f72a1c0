/*
 * Extends BaseImageController, which provides the image list, the maximum, the activity and the
 * select request code, and adds grid binding, picker launch and change reporting. A null draft
 * marks the add cell, and tapping it opens ImagePicker with the media kinds and room that remain.
 * Picked paths come back in onActivityResult, and notifyChanged redraws the grid and then tells
 * the listener.
 */
package app.client.common.core.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.imagepicker.ImagePicker;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

import app.client.common.core.image.ImageLoader;
import app.core.base.common.view.image.BaseImageController;

/**
 * The pictures (or video) of a post in a grid, with an "add" cell while more may be added; the
 * add cell opens the picker for requestCode, whose "selectItems" come back through onActivityResult.
 */
public class PostImageGrid extends BaseImageController {
    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * Read only when the picker opens, so a change applies from the next pick.
     */
    private int mediaType;
    /**
     * Controls whether the add cell is offered; addable passes it to the base class.
     */
    private boolean editable = true;
    private String clipId;
    private OnChangeListener listener;
    private final BaseAdapter adapter;

    public PostImageGrid(Activity activity, GridView grid, int maxCount, int itemWidth, int itemHeight, int imageSize, int requestCode) {
        super(activity, maxCount, requestCode);
        // The adapter is kept so notifyChanged can redraw the grid later.
        grid.setAdapter(adapter = gridAdapter(itemWidth, itemHeight));
    }

    @Override
    protected boolean addable() {
        return editable;
    }

    @Override
    protected void bindCell(ImageView view, ImageDraftImpl draft) {
        // A draft that is present shows its picture from its path.
        if (draft != null) {
            ImageLoader.getInstance().display(draft.getPath(), view);
        } else {
            // A null draft is the add cell, whose tap opens the picker.
            view.setImageResource(R.drawable.post_image_add);
            view.setOnClickListener(v -> openPicker());
        }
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
        // Redraws at once so the add cell appears or disappears.
        notifyChanged();
    }

    public void setImages(List<ImageDraftImpl> images) {
        // Replaces the contents in place but neither redraws the grid nor calls the listener;
        // notifyChanged does both.
        this.images.clear();
        this.images.addAll(images);
    }

    @Override
    public List<ImageDraftImpl> getImages() {
        // Returns a copy, so changes to the result leave the grid's list untouched.
        return new ArrayList<>(images);
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

    public void notifyChanged() {
        // Redraws first, so the listener sees the grid already updated.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    protected void changed() {
        notifyChanged();
    }

    public void openPicker() {
        // Mode 1 shows images only, mode 2 video only, any other value both; room is max minus
        // what is held, for example 9 - 3 = 6.
        ImagePicker.getInstance().showImage(mediaType != 2).showVideo(mediaType != 1).setMaxCount(max - images.size())
                .start(activity, null, selectRequestCode, clipId);
    }

    /** Adds the picked files, up to the most allowed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra("selectItems");
        // Results for other request codes, and those without the list, are ignored.
        if (requestCode != selectRequestCode || picked == null) {
            return;
        }
        for (String path : picked) {
            // Once the grid is full, remaining paths are dropped: with 3 held, a max of 9 and 8
            // picked, only the first 6 are added.
            if (images.size() < max) {
                images.add(new ImageDraftImpl(path, true));
            }
        }
    }
}
