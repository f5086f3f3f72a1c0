package app.shared.lib.common.module.feed;

import android.view.View;

/** The pieces a feed list's rows are made of. */
public abstract class FeedAdapterBase {
    /** Where a row stands in the list. */
    public static class ItemPosition {
        private final int position;

        public ItemPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /** A row's views; bind shows an item in them. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void bind(Object item);
    }
}
