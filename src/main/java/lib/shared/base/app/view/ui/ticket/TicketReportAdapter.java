package lib.shared.base.app.view.ui.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;

import java.util.ArrayList;
import java.util.List;

/** The rows of a coupon's sales report: buyer and phone, then the time. */
public class TicketReportAdapter extends BaseAdapter {
    private final Context context;
    private final List<TicketReport.Item> items = new ArrayList<>();

    public TicketReportAdapter(Context context, TicketReport report) {
        this.context = context;
        addData(report);
    }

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
    public int getCount() {
        return items.size();
    }

    @Override
    public TicketReport.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TicketReport.Item item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName() + "（" + item.getPhone() + "）");
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getTime());
        return view;
    }
}
