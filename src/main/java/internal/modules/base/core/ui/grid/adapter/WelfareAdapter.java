/*
 * Shows string items as centred text cells and tracks which ones the user has picked. A tap
 * toggles the item in the selected list and redraws, and picked cells turn blue. getSelectedItems
 * returns the picks in item order, not tap order.
 */
package internal.modules.base.core.ui.grid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.shared.client.base.view.widget.adapter.ItemListAdapter;

/** A grid of benefits to pick: a tap on a cell selects or unselects it; getSelectedItems in list order. */
public class WelfareAdapter extends ItemListAdapter<String> {
    private final Context context;
    private final List<String> selected = new ArrayList<>();

    public WelfareAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        // A null list becomes empty, and picks that are no longer among the items are dropped.
        this.items = items == null ? new ArrayList<>() : items;
        selected.retainAll(this.items);
        notifyDataSetChanged();
    }

    public List<String> getSelectedItems() {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            if (selected.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String item = items.get(position);
        cell.setText(item);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setTextColor(selected.contains(item) ? Color.parseColor("#1283FF") : Color.parseColor("#333333"));
        // A new listener is set on every bind, so a recycled cell toggles the item it shows now.
        cell.setOnClickListener(v -> {
            // remove returns false when the item was not picked, so the tap adds it instead. Equal
            // strings share one selection state.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            notifyDataSetChanged();
        });
        return cell;
    }
}
