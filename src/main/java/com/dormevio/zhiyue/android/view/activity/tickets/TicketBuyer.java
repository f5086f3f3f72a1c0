/*
 * Asks the model's ticketBuy for a coupon and handles the answer in one of three ways. A failure
 * shows a toast and reports onFailed. An answer with a charge starts a Ping++ payment. An answer
 * without a charge reports onSucceed at once. For a payment, the callback and the buy result are
 * kept until the host activity passes its result to handleActivityResult. Only one open payment is
 * held, so a later charged purchase replaces the earlier callback.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.pingplusplus.android.Pingpp;

import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Buys a coupon: the server gives a free coupon's sale at once; a priced one answers a payment
 * charge, paid through Ping++ (the answer comes back in handleActivityResult).
 */
public class TicketBuyer {
    public interface Callback {
        void onSucceed(TicketBuyResult result);

        void onFailed(int resultCode, String reason);
    }

    private final Activity activity;
    /**
     * Set only while a payment is open. It is cleared before reporting, so each payment result is
     * delivered once.
     */
    private Callback pending;
    private TicketBuyResult unpaid;

    public TicketBuyer(Activity activity) {
        this.activity = activity;
    }

    public void purchase(long ticketId, VoTicket ticket, String source, Callback callback) {
        new AsyncQuery<TicketBuyResult>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = ZhiyueApplication.getInstance().getZhiyueModel().ticketBuy(ticketId);
            }
        }.setCallback((error, result, s) -> {
            if (error != null || result == null || result.getCode() != 0) {
                // The reason prefers the error's message, then the server's message, and otherwise
                // is empty. The code reported is -1 when there was no answer.
                String reason = error != null ? error.getMessage() : result != null ? result.getMessage() : "";
                ToastUtil.show(activity, "购买失败 " + reason);
                callback.onFailed(result != null ? result.getCode() : -1, reason);
            } else if (StringUtils.isNotBlank(result.getCharge())) {
                pending = callback;
                unpaid = result;
                Pingpp.createPayment(activity, result.getCharge());
            } else {
                callback.onSucceed(result);
            }
        }).execute();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or when no payment is open, are ignored.
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || pending == null) {
            return;
        }
        Callback callback = pending;
        pending = null;
        String payResult = data != null ? data.getStringExtra("pay_result") : null;
        // Success needs both RESULT_OK and a pay_result of "success". Anything else, such as
        // "fail" or a missing extra, reports code 1 with that text or with "cancel".
        if (resultCode == Activity.RESULT_OK && "success".equals(payResult)) {
            callback.onSucceed(unpaid);
        } else {
            ToastUtil.show(activity, "支付未完成");
            callback.onFailed(1, payResult == null ? "cancel" : payResult);
        }
    }
}
