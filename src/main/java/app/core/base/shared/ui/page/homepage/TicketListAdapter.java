package app.core.base.shared.ui.page.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketManagerActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;

import java.util.List;

import shared.app.base.core.ui.feature.homepage.TitleListAdapter;

/**
 * The rows of a shop's coupons on its home page: title, price and how many were sold. A tapped
 * row opens its coupon: the owner's own to manage, another's to see and buy (source page 2).
 */
public class TicketListAdapter extends TitleListAdapter<MyTicket> {
    private final Activity activity;
    private final boolean mine;

    public TicketListAdapter(Activity activity, List<MyTicket> tickets, boolean mine) {
        super(activity, tickets, mine);
        this.activity = activity;
        this.mine = mine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MyTicket ticket = getItem(position);
        row.setOnClickListener(v -> {
            if (mine) {
                MyTicketManagerActivity.start(activity, ticket);
            } else {
                TicketDetailsActivity.start(activity, ticket.getTicketId(), 2, "");
            }
        });
        return row;
    }

    public void clear() {
        reset();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTicketId();
    }

    @Override
    protected String titleOf(MyTicket t) {
        String price = t.getPrice() > 0 ? "¥" + t.getPrice() : "免费";
        return t.getTitle() + "  " + price + (mine ? "  已售 " + t.getSellOutCnt() + (t.getStatus() == 1 ? "" : "（已关闭）") : "");
    }
}
