/*
 * Wraps one TicketBuyer made for the given activity. buy starts a purchase and passes
 * TicketBuyer's success or failure on to the caller's BuyCallback unchanged. The host activity
 * must pass its onActivityResult calls through, so that the buyer receives them.
 */
package lib.common.base.core.ui.helper.ticket;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketBuyer;

/** Buys a coupon for the coupon page, through TicketBuyer. */
public class TicketBuyHelper {
    public interface BuyCallback {
        void onSucceed(TicketBuyResult result);

        void onFailed(int errCode, String msg);
    }

    private final TicketBuyer buyer;

    public TicketBuyHelper(Activity activity) {
        buyer = new TicketBuyer(activity);
    }

    /**
     * callback must not be null, because both outcomes call it without a check.
     */
    public void buy(long ticketId, VoTicket ticket, String source, BuyCallback callback) {
        buyer.purchase(ticketId, ticket, source, new TicketBuyer.Callback() {
            @Override
            public void onSucceed(TicketBuyResult result) {
                callback.onSucceed(result);
            }

            @Override
            public void onFailed(int resultCode, String reason) {
                // TicketBuyer's resultCode and reason arrive as errCode and msg.
                callback.onFailed(resultCode, reason);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        buyer.handleActivityResult(requestCode, resultCode, data);
    }
}
