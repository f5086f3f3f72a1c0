package app.core.base.shared.ui.page.homepage;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;

import java.util.List;

import shared.app.base.core.ui.feature.homepage.TitleListAdapter;

/** The rows of a shop's coupons on its home page: title, price and how many were sold. */
public class TicketListAdapter extends TitleListAdapter<MyTicket> {
    private final boolean mine;

    public TicketListAdapter(Activity activity, List<MyTicket> tickets, boolean mine) {
        super(activity, tickets, mine);
        this.mine = mine;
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
