/*
 * Base for the home page lists. It copies the items into the inherited list, subclasses only pick
 * each row's text, and getView makes or reuses a padded TextView for each row.
 */
package shared.app.base.core.ui.feature.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.shared.client.base.view.widget.adapter.ItemListAdapter;

/** A home page list: one text row per item, its title (the same whoever looks: isSelf changes nothing). */
public abstract class TitleListAdapter<T> extends ItemListAdapter<T> {
    private final Activity activity;

    protected TitleListAdapter(Activity activity, List<T> items, boolean isSelf) {
        this.activity = activity;
        this.items.addAll(items);
    }

    protected abstract String titleOf(T item);

    public void setData(List<T> data) {
        // When data is the same list object, clearing would also empty data, so the method only
        // notifies; a null list just empties the rows.
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView. Padding is set every time and is in
        // pixels.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setPadding(32, 24, 32, 24);
        row.setText(titleOf(getItem(position)));
        return row;
    }
}
