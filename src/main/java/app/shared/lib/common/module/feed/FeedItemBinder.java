/*
 * Binds feed items to a single title layout and forwards row taps to a click listener.
 * createViewHolder gives a holder whose bind writes titleOf's text into feed_item_title.
 * setListeners stores the click listener, and onItemClick calls it only when the tap's
 * ClickOptions is enabled.
 */
package app.shared.lib.common.module.feed;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.taianquan.R;

/** Shows feed items (a job's or an article's title) and handles a tap on one: the click listener is told. */
public class FeedItemBinder {
    public interface ItemClickListener {
        void onFeedItemClick(MixFeedItemBvo item);
    }

    public interface ItemActionListener {
        void onFeedItemAction(MixFeedItemBvo item, int articleIndex, View header, MixFeedClickMeta clickMeta);
    }

    /** Whether taps on items are handled. */
    public static class ClickOptions {
        /**
         * False until setEnabled(true) is called, so a fresh ClickOptions makes onItemClick do
         * nothing.
         */
        private boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final ZhiyueActivity activity;
    private ItemClickListener clickListener;

    public FeedItemBinder(ZhiyueActivity activity) {
        this.activity = activity;
    }

    /**
     * Every item, in a list or not, gets the same title layout.
     */
    public static int getLayoutId(MixFeedItemBvo item, boolean inList) {
        return R.layout.feed_item_title;
    }

    public FeedAdapterBase.ViewHolder createViewHolder(View convertView, int viewType) {
        return new FeedAdapterBase.ViewHolder(convertView) {
            // The bound item must be a MixFeedItemBvo, since bind casts it.
            @Override
            public void bind(Object item) {
                ((TextView) itemView.findViewById(R.id.feed_item_title)).setText(titleOf((MixFeedItemBvo) item));
            }
        };
    }

    public void setListeners(View view, ItemClickListener clickListener, ItemActionListener actionListener) {
        this.clickListener = clickListener;
    }

    public void onItemClick(View view, MixFeedItemBvo item, FeedAdapterBase.ItemPosition position, ClickOptions options) {
        // Needs both enabled options and a stored listener; otherwise the tap is dropped.
        if (options.enabled && clickListener != null) {
            clickListener.onFeedItemClick(item);
        }
    }

    /**
     * A job's title is taken over an article's; an item with neither gives "".
     */
    static String titleOf(MixFeedItemBvo item) {
        if (item.getJob() != null) {
            return item.getJob().getTitle();
        }
        return item.getArticle() == null ? "" : item.getArticle().getTitle();
    }
}
