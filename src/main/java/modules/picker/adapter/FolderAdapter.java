/*
 * Binds a caller-owned list of FolderItems to rows from imagepicker_item_folder. Each row shows
 * the folder's name and media count. Taps go to an optional listener with the row's position at
 * tap time.
 */
package modules.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taianquan.R;

import java.util.List;

import modules.picker.entity.FolderItem;

/** The folder list: name and count; a tap reports the position. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    public interface OnFolderClickListener {
        void onFolderClick(View v, int pos);
    }

    /**
     * The list is held by reference, so whoever changes it must also call the adapter's notify
     * methods.
     */
    private final List<FolderItem> folders;
    private OnFolderClickListener listener;

    public FolderAdapter(List<FolderItem> folders) {
        this.folders = folders;
    }

    /**
     * May be set at any time; taps before that are ignored.
     */
    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepicker_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FolderItem f = folders.get(position);
        // For example, a folder Camera with 12 items shows "Camera (12)".
        holder.name.setText(f.getFolderName() + " (" + f.getMediaList().size() + ")");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so later inserts or removals don't give a
                // stale row. It can be NO_POSITION (-1) while a layout is pending.
                listener.onFolderClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the name TextView once per holder, so binding does not search for it again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_folder_name);
        }
    }
}
