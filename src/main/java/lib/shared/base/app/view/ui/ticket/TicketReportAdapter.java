/*
 * Adds up the items of one or more TicketReports in the inherited items list. Each row uses the
 * platform's two-line list layout, with text1 and text2 filled from the item.
 */
package lib.shared.base.app.view.ui.ticket;

import android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;

import app.common.base.core.util.DateUtils;
import app.shared.client.base.view.widget.adapter.ItemListAdapter;

/** The rows of a coupon's sales report: buyer and phone, then the date and time. */
public class TicketReportAdapter extends ItemListAdapter<TicketReport.Item> {
    private final Context context;

    public TicketReportAdapter(Context context, TicketReport report) {
        this.context = context;
        addData(report);
    }

    /**
     * Appends rather than replaces, so call clearData first to reload. A null report or null item
     * list only refreshes.
     */
    public void addData(TicketReport report) {
        if (report != null && report.getItems() != null) {
            items.addAll(report.getItems());
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Otherwise it inflates
        // android.R.layout.simple_list_item_2, whose text1 and text2 ids are filled below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.simple_list_item_2, parent, false);
        TicketReport.Item item = items.get(position);
        ((TextView) view.findViewById(R.id.text1)).setText(item.getName() + "（" + item.getPhone() + "）");
        ((TextView) view.findViewById(R.id.text2)).setText(DateUtils.formatDateTime(item.getTime()));
        return view;
    }
}
