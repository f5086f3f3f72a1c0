/*
 * Shows templates in a RecyclerView, one inflated item_template cell each, with the cover loaded
 * by Glide and the name as text. The adapter keeps the caller's list itself, so changes made
 * through getData appear once the adapter is notified. A tap hands the bound template to the
 * listener, if one is set.
 */
package app.base.common.core.feature.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.taianquan.R;

import java.util.List;

/** The template grid: cover and name; a tap reports the template. */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    /**
     * Receives the template behind a tapped cell.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoTemplateBvo.DataDTO template);
    }

    /**
     * The caller's list, not a copy; getData returns this same instance.
     */
    private final List<VideoTemplateBvo.DataDTO> data;
    /**
     * May be null; it is checked at tap time, so setting it after binding still takes effect.
     */
    private OnItemClickListener listener;

    public TemplateAdapter(List<VideoTemplateBvo.DataDTO> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<VideoTemplateBvo.DataDTO> getData() {
        return data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the cell itself, while the
        // parent still supplies the layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoTemplateBvo.DataDTO t = data.get(position);
        holder.name.setText(t.getName());
        // Glide tied to the image view drops the load when the view is recycled or its window goes
        // away.
        Glide.with(holder.image).load(t.getImageUrl()).into(holder.image);
        // Each bind replaces the click handler, so a recycled cell reports the template it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the cover and name views once per created cell, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.template_image);
            name = v.findViewById(R.id.template_name);
        }
    }
}
