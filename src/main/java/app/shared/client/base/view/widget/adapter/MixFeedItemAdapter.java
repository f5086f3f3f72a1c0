/*
 * Adapter that shows each feed item as one title line in a list view. The constructor and setData
 * replace the item list as a whole, and setData also refreshes the list. A null list shows no
 * rows, because the base count treats it as empty.
 */
package app.shared.client.base.view.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.taianquan.R;

import java.util.List;

/** A list of feed items, each shown by its job's or article's title. */
public class MixFeedItemAdapter extends ItemListAdapter<MixFeedItemBvo> {
    private final Activity activity;

    public MixFeedItemAdapter(Activity activity, List<MixFeedItemBvo> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setData(List<MixFeedItemBvo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; a recycled row already holds
        // the title view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.feed_item_title, parent, false);
        }
        MixFeedItemBvo item = items.get(position);
        // A job's title wins over an article's; with neither, the row is left blank.
        String title = item.getJob() != null ? item.getJob().getTitle() : item.getArticle() == null ? "" : item.getArticle().getTitle();
        ((TextView) convertView.findViewById(R.id.feed_item_title)).setText(title);
        return convertView;
    }
}
