package app.core.base.shared.ui.page.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;

import java.util.ArrayList;
import java.util.List;

/** The rows of a shop's coupons on its home page: title, price and how many were sold. */
public class TicketListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MyTicket> tickets = new ArrayList<>();
    private final boolean mine;

    public TicketListAdapter(Activity activity, List<MyTicket> tickets, boolean mine) {
        this.activity = activity;
        this.mine = mine;
        setData(tickets);
    }

    public void setData(List<MyTicket> data) {
        if (data != tickets) {
            tickets.clear();
            if (data != null) {
                tickets.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        tickets.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public MyTicket getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tickets.get(position).getTicketId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setPadding(32, 24, 32, 24);
        MyTicket t = tickets.get(position);
        String price = t.getPrice() > 0 ? "¥" + t.getPrice() : "免费";
        row.setText(t.getTitle() + "  " + price + (mine ? "  已售 " + t.getSellOutCnt() + (t.getStatus() == 1 ? "" : "（已关闭）") : ""));
        return row;
    }
}
