/*
 * Keeps its own copy of the audience list, which setData replaces as a whole. Each member is shown
 * as an 80 x 80 ImageView, filled by LiveImageLoader from the member's head image URL.
 */
package lib.core.base.app.view.live.room.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.base.app.view.live.room.image.LiveImageLoader;

/** The avatars of a live room's audience, in a row. */
public class LiveAudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LiveMicUserBean> data = new ArrayList<>();

    /**
     * style is not read; a null list gives an empty row.
     */
    public LiveAudienceAdapter(List<LiveMicUserBean> data, int style) {
        setData(data);
    }

    public void setData(List<LiveMicUserBean> audiences) {
        // Clearing before adding makes this a replacement. A null list leaves the adapter empty
        // but still refreshes it.
        data.clear();
        if (audiences != null) {
            data.addAll(audiences);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(parent.getContext());
        // 80 is in raw pixels, not dp, so the avatar's physical size changes with screen density.
        avatar.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // LiveImageLoader skips a null URL, so a recycled view keeps the picture it showed before.
        LiveImageLoader.getInstance().loadImage((ImageView) holder.itemView, data.get(position).getHeadImg());
    }
}
