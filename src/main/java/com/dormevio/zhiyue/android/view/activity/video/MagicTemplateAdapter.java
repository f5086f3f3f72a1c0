/*
 * Shows each effect as a padded text row whose selected state mirrors the effect's select flag. A
 * tap clears the flag on every effect, sets it on the tapped one, and then passes that effect to
 * the onChoose callback. Rows are redrawn only by setData or by notify calls from the caller, so
 * the caller refreshes rows when the mark should move on screen.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.VideoEffectBvo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The effect list: names, the chosen one marked; a tap chooses an effect and hands it on. */
public class MagicTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Function1<VideoEffectBvo.DataDTO, Unit> onChoose;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<VideoEffectBvo.DataDTO> data = new ArrayList<>();

    public MagicTemplateAdapter(Context context, String clipId, Function1<VideoEffectBvo.DataDTO, Unit> onChoose) {
        this.context = context;
        this.onChoose = onChoose;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; later taps change
     * the select flags on these same objects.
     */
    public void setData(List<VideoEffectBvo.DataDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoEffectBvo.DataDTO effect = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(effect.getName());
        view.setSelected(effect.isSelect());
        // The listener is set again on each bind, so a recycled row acts on the effect it shows
        // now.
        view.setOnClickListener(v -> {
            for (VideoEffectBvo.DataDTO e : data) {
                e.setSelect(e == effect);
            }
            onChoose.invoke(effect);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
