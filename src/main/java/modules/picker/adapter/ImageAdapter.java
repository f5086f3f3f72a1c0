/*
 * Shows a caller-owned list of MediaItems in a grid. When ConfigManager enables the camera, an
 * extra camera cell sits at position 0, so grid positions are one ahead of list indexes.
 * getMediaItem does the mapping; listeners get raw grid positions and must map them the same way.
 * Each cell's picture comes from ConfigManager's loader and its check mark from SelectionManager.
 */
package modules.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taianquan.R;

import java.util.List;

import modules.picker.entity.MediaItem;
import modules.picker.manager.ConfigManager;
import modules.picker.manager.SelectionManager;

/** The media grid, with a camera cell first when the picker shows the camera. */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onMediaClick(View v, int pos);

        void onMediaCheck(View v, int pos);
    }

    private final Context context;
    private final List<MediaItem> items;
    /**
     * Read once at construction, so a later config change does not shift the positions of an
     * existing adapter.
     */
    private final boolean showCamera = ConfigManager.getInstance().isShowCamera();
    private OnItemClickListener listener;

    public ImageAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The item at a grid position; null for the camera cell or past the end. */
    public MediaItem getMediaItem(int pos) {
        // With the camera shown, position 3 maps to items[2], and position 0 maps to -1, giving
        // null.
        int i = showCamera ? pos - 1 : pos;
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the camera cell and 1 is a media cell.
        return showCamera && position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.imagepicker_item_camera : R.layout.imagepicker_item_image;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set on every cell, the camera cell included, so onMediaClick at position 0 with the
        // camera shown means a camera tap.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMediaClick(v, holder.getAdapterPosition());
            }
        });
        MediaItem item = getMediaItem(position);
        // The camera cell has no image, check or duration views, so binding stops here.
        if (item == null) {
            return;
        }
        ImageView image = holder.itemView.findViewById(R.id.iv_item_image);
        ImageView check = holder.itemView.findViewById(R.id.iv_item_check);
        TextView duration = holder.itemView.findViewById(R.id.tv_item_duration);
        ConfigManager.getInstance().getImageLoader().loadImage(image, item.getPath());
        // Selection is looked up by path in SelectionManager, so the mark shows only after the
        // cell is rebound.
        check.setSelected(SelectionManager.getInstance().isSelected(item.getPath()));
        check.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMediaCheck(v, holder.getAdapterPosition());
            }
        });
        duration.setVisibility(item.getDuration() > 0 ? View.VISIBLE : View.GONE);
        // Integer division drops the remainder, so 65,800 ms shows "65s". The text is set even
        // when the view is hidden.
        duration.setText(item.getDuration() / 1000 + "s");
    }

    @Override
    public int getItemCount() {
        // For example, 10 items plus the camera cell give 11 positions.
        return items.size() + (showCamera ? 1 : 0);
    }
}
