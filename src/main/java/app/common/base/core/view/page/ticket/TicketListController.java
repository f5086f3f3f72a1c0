/*
 * Shows coupons of one type as text rows in a ListView and opens a coupon's details on a row tap.
 * init must run first to attach the adapter; resume with refresh then queries the server in the
 * background and replaces both the coupon list and the rows. tickets and the adapter rows are
 * filled from the same data in the same order, which lets a row's position index tickets. destroy
 * marks the controller so a late result is dropped.
 */
package app.common.base.core.view.page.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/** The coupon list inside root (its ListView R.id.ticket_list), loaded from the server on each resume; a row opens that coupon. */
public class TicketListController {
    private final Activity activity;
    private final ListView list;
    private final int type;
    private final List<VoTicket> tickets = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean destroyed;

    public TicketListController(Activity activity, View root, String title, int type, boolean showHeader) {
        this.activity = activity;
        this.list = root.findViewById(R.id.ticket_list);
        this.type = type;
    }

    public void init(Bundle savedInstanceState, Object data) {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                TicketDetailsActivity.start(activity, tickets.get(position).getTicketId(), 1, ""));
    }

    public List<VoTicket> getTickets() {
        return tickets;
    }

    private void load() {
        new AsyncQuery<List<VoTicket>>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().ticketList(type);
            }
        }.setCallback((error, data, source) -> {
            // A result arriving after destroy is ignored, so the screen's list and toasts are not
            // touched.
            if (destroyed) {
                return;
            }
            // On failure the old rows and tickets stay; only a toast reports it.
            if (error != null || data == null) {
                ToastUtil.show(activity, activity.getString(R.string.get_fail));
                return;
            }
            tickets.clear();
            tickets.addAll(data);
            adapter.clear();
            for (VoTicket t : data) {
                // A positive price is shown prefixed with ¥, e.g. 9.9 as ¥9.9; zero or below shows
                // the fixed text instead.
                adapter.add(t.getTitle() + "  " + (t.getPrice() > 0 ? "¥" + t.getPrice() : "免费"));
            }
        }).execute();
    }

    public void resume(Object data, boolean refresh) {
        // Without refresh, or before init has created the adapter, nothing is loaded.
        if (refresh && adapter != null) {
            load();
        }
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
    }
}
