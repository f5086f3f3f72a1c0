/*
 * Shows one ticket as a popup screen where the user can either buy it or, when opened from a scan
 * result, confirm its redemption. onCreate finds the ticket in one of three ways: from a scan
 * result, from a VoTicket passed in the intent, or by fetching a ticketId in the background.
 * bindTicketData then fills the views and picks the visible controls from the scan flag and the
 * ticket's buy status. Once a sell id is known, a QR code is drawn from it and a Handler polls the
 * sell status every five seconds until the server returns result 2. onPause and onDestroy cancel
 * that poll and onResume restarts it, while the shared queryCount caps polls and confirm attempts
 * together at five.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.widget.BanSlidingWebView;
import com.google.zxing.WriterException;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import lib.core.base.app.api.net.config.API;
import app.base.common.core.util.DisplayUtils;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import lib.core.base.app.util.qrcode.QrCodeEncoder;
import lib.core.base.app.view.ActivityChecker;
import com.dormevio.zhiyue.android.view.activity.tickets.CallUtils;
import app.core.base.shared.ui.page.extras.IntentExtras;
import com.dormevio.zhiyue.android.view.activity.tickets.UserProfileParams;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketBuyer;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;

/**
 * 券详细界面
 */
public class TicketPopupDetailsActivity extends ZhiyueSlideActivity implements View.OnClickListener {
    /**
     * View references are looked up once in initView; bindTicketData and the async callbacks use
     * them without null checks, so initView must run before any of them.
     */
    public RelativeLayout rootLayout;
    public FrameLayout overlayContainer;
    public LinearLayout contentContainer;
    public FrameLayout titleContainer;


    public RelativeLayout loadingLayout;


    public LinearLayout corporateContainer;
    public TextView corporateName;
    public TextView nameLabel;
    public TextView ticketName;
    public TextView ticketDesc;
    public TextView priceText;
    public TextView marketingText;
    public LinearLayout labelContainer;
    public ImageView locationIcon;
    public ImageView telephoneIcon;
    public TextView addressText;
    public BanSlidingWebView directionWebView;
    public TextView labelText;
    public ImageView qrCodeImage;
    public TextView buySucceedText;
    public Button buyButton;
    public ImageView closeButton;
    public View dividerLine;
    public TextView buySucceedHint;

    /**
     * Taken from the application singleton in onCreate and used by every background query here.
     */
    public ZhiyueModel model;
    public VoTicket ticket;//券对象
    public ScanTicketResult scanTicketResult;//扫描券二维码的结果
    /**
     * Starts from the intent's long extra and is then overwritten by the scanned or passed
     * ticket's id; loadTicket runs only when no ticket object arrived and this stays above 0.
     */
    public long ticketId;

    /**
     * Mapped to a report source name in getSourcePageName; the value 9 also shows the buy-succeed
     * hint for a ticket with buy status 1.
     */
    public int sourcePage = 0;//页面跳转来源
    /**
     * When true, the buy button confirms redemption through confirmTicket instead of purchasing.
     */
    public boolean isScanned = false;//标识是否为扫码查询的券

    public TicketBuyer ticketBuyer;

    /**
     * Created lazily in scheduleSellQuery; the runnable is created once and reused so that
     * removeCallbacks can cancel exactly the pending poll.
     */
    public Handler handler;
    public Runnable queryRunnable;
    /**
     * Delay between sell-status polls; a value of 0 or below stops scheduleSellQuery from posting
     * anything.
     */
    public int queryIntervalMs = 5000;
    /**
     * Incremented in onBegin of every sell poll and every confirm request; scheduling stops once
     * it reaches 5, so at 5000 ms the polling lasts about 25 seconds at most.
     */
    public int queryCount = 0;
    /**
     * Set whenever a QR code is generated for a sell; onResume restarts polling only when this is
     * non-empty.
     */
    public String sellId;
    /**
     * Set in onPause and cleared in onResume only when polling is actually restarted.
     */
    public boolean paused = false;


    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true).init();
    }

    /**
     * Plain launch with no result expected; sourcePage is not passed, so it defaults to 0 and
     * purchase reports carry an empty source name.
     */
    public static void start(Activity activity, VoTicket ticket) {
        Intent intent = new Intent(activity, TicketPopupDetailsActivity.class);
        intent.putExtra("ticket", ticket);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Launches with request code 1098; because finish always sets RESULT_OK, the caller sees OK
     * however the popup was closed.
     */
    public static void startForResult(Activity activity, VoTicket ticket) {
        Intent intent = new Intent(activity, TicketPopupDetailsActivity.class);
        intent.putExtra("ticket", ticket);
        activity.startActivityForResult(intent, 1098);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same as startForResult, but also passes sourcePage, which feeds the report source and the
     * buy-succeed hint.
     */
    public static void startForResultWithSource(Activity activity, VoTicket ticket, int sourcePage) {
        Intent intent = new Intent(activity, TicketPopupDetailsActivity.class);
        intent.putExtra("ticket", ticket);
        intent.putExtra("sourcePage", sourcePage);
        activity.startActivityForResult(intent, 1098);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Passes the scan result under "scanTicket"; onCreate prefers it over any "ticket" extra when
     * it holds a ticket.
     */
    public static void startForScanResult(Activity activity, ScanTicketResult result, int requestCode) {
        Intent intent = new Intent(activity, TicketPopupDetailsActivity.class);
        intent.putExtra("scanTicket", result);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Resolution order: a scan result that holds a ticket wins and sets isScanned; otherwise a
     * passed ticket; otherwise a fetch by ticketId when it is above 0. If none applies, the views
     * stay unbound. None of the start helpers here put a "ticketId" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_popup_details);
        setupWindow();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        if (getIntent().getSerializableExtra("ticket") != null)
            ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
        if (getIntent().getSerializableExtra("scanTicket") != null)
            scanTicketResult = (ScanTicketResult) getIntent().getSerializableExtra("scanTicket");
        ticketId = getIntent().getLongExtra("ticketId", 0);
        // Must come before bindTicketData, which writes into the views looked up here.
        initView();
        if (scanTicketResult != null && scanTicketResult.getTicket() != null) {
            isScanned = true;
            ticketId = scanTicketResult.getTicket().getTicketId();
            ticket = scanTicketResult.getTicket();
            bindTicketData();
        } else if (ticket != null) {
            isScanned = false;
            ticketId = ticket.getTicketId();
            bindTicketData();
        } else if (ticketId > 0) {
            loadTicket();
        }
    }

    /**
     * Removes any pending poll so checkSellStatus is not posted after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && queryRunnable != null) {
            handler.removeCallbacks(queryRunnable);
        }
    }

    /**
     * Fetches the ticket by ticketId through AsyncQuery. On success it hides the loading layer and
     * rebinds; on failure it shows a toast with the exception message, if any, and leaves the
     * views as they were. onActivityResult also calls it with request code 10091 to refresh the
     * ticket.
     */
    public final void loadTicket() {
        Logger.info("TicketPopupDetailsActivity", "loadTicket start");
        new AsyncQuery<VoTicket>() {
            @Override
            public void query(AsyncQuery<VoTicket>.Result info) throws Exception {
                info.data = model.getTicket(ticketId, "");
            }
        }.setCallback(new AsyncQuery.QueryCallback<VoTicket>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, VoTicket result, int count) {
                if (ex == null && result != null) {
                    loadingLayout.setVisibility(View.GONE);
                    ticket = result;
                    bindTicketData();
                } else {
                    Logger.error("TicketPopupDetailsActivity", "VoTicket error : ", ex);
                    ToastUtil.show(TicketPopupDetailsActivity.this, getActivity().getString(R.string.get_fail) + (ex != null ? ex.getMessage() : ""));
                }
            }
        }).execute();
    }

    /**
     * Cancels the pending poll and records the pause, so onResume can tell that polling has to be
     * restarted.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (handler != null && queryRunnable != null) {
            handler.removeCallbacks(queryRunnable);
        }
    }

    /**
     * Polling restarts only if a sell id exists, the screen was really paused, and fewer than five
     * requests have been used. The loading layer is always hidden, so an overlay left up by
     * buyTicket while another screen was in front does not stay on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isNotEmpty(sellId)) {
            if (paused && queryCount < 5) {
                paused = false;
                scheduleSellQuery(sellId);
            }
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All lookups share one try block; a failure is logged and every later field stays null.
     */
    public final void initView() {
        try {
            rootLayout = findViewById(R.id.rl_root);
            overlayContainer = findViewById(R.id.fl_content_container);
            contentContainer = findViewById(R.id.ll_content_container);
            titleContainer = findViewById(R.id.ticket_title_container);

            loadingLayout = findViewById(R.id.rl_loading);

            corporateContainer = findViewById(R.id.tv_ticket_corporate_container);
            corporateName = findViewById(R.id.tv_ticket_corporate_name);
            nameLabel = findViewById(R.id.tv_ticket_name_label);
            ticketName = findViewById(R.id.tv_ticket_name);
            ticketDesc = findViewById(R.id.tv_ticket_desc);
            priceText = findViewById(R.id.tv_ticket_price);
            marketingText = findViewById(R.id.tv_ticket_marketing);
            labelContainer = findViewById(R.id.ll_ticket_label_container);
            locationIcon = findViewById(R.id.iv_jun_location);
            telephoneIcon = findViewById(R.id.iv_telephone);
            addressText = findViewById(R.id.tv_jun_location);
            labelText = findViewById(R.id.tv_label);
            qrCodeImage = findViewById(R.id.iv_qr_code);
            buySucceedText = findViewById(R.id.tv_ticket_buy_succeed);
            buyButton = findViewById(R.id.bt_ticket_buy);
            // Reset to enabled because onClick disables the button on each tap.
            buyButton.setEnabled(true);
            closeButton = findViewById(R.id.iv_close_btn);
            dividerLine = findViewById(R.id.line_1);
            buySucceedHint = findViewById(R.id.tv_ticket_buy_succeed_hint);
            buySucceedHint.setVisibility(View.GONE);
            corporateContainer.setOnClickListener(this);
            titleContainer.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // Configures the web view as a non-interactive HTML display: no padding, no
            // scrollbars, no overscroll, and the view disabled.
            directionWebView = findViewById(R.id.wv_ticket_direction);
            directionWebView.setPadding(0, 0, 0, 0);
            directionWebView.setInitialScale(0);
            directionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            directionWebView.setHorizontalScrollBarEnabled(false);
            directionWebView.setVerticalScrollBarEnabled(false);
            directionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Images in the description HTML load automatically only from KitKat up; below that,
            // automatic loading is switched off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                directionWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                directionWebView.getSettings().setLoadsImagesAutomatically(false);
            }
            // Mixed content is allowed from Lollipop up so that http resources in the description
            // can load under the API base URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                directionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            directionWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            directionWebView.setEnabled(false);
        } catch (Exception e) {
            Logger.error("TicketPopupDetailsActivity", "initView error : ", e);
        }
    }

    // 绑定券的基本信息
    public void bindTicketData() {
        // Does nothing when ticket is null. Otherwise it fills the header fields, then hides every
        // optional section and turns on only those that the scan flag or the buy status calls for.
        if (ticket != null) {
            corporateName.setText(ticket.getShopName());
            // A shop audit value of exactly 1 shows the name label; any other value hides it.
            if (ticket.getShopAudit() == 1) {
                nameLabel.setVisibility(View.VISIBLE);
            } else {
                nameLabel.setVisibility(View.GONE);
            }
            ticketName.setText(ticket.getTitle());

            if (StringUtils.isNotEmpty(ticket.getSlogan()))
                ticketDesc.setText(ticket.getSlogan());
            // A positive price is formatted after a yuan sign; zero or negative shows the free
            // text and also relabels the buy button.
            if (ticket.getPrice() > 0)
                priceText.setText("¥" + StringUtils.format(ticket.getPrice()));
            else {
                priceText.setText("免费");
                buyButton.setText("免费领劵");
            }
            if (StringUtils.isNotEmpty(ticket.getMarket())) {
                marketingText.setText(ticket.getMarket());
                marketingText.setVisibility(View.VISIBLE);
            } else {
                marketingText.setVisibility(View.GONE);
            }
            locationIcon.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(ticket.getAddress())) {
                addressText.setText(ticket.getAddress());
                String lbs = ticket.getLbs();
                final String lng;
                final String lat;
                // lbs is split as "lng,lat": for "120.1,30.2", lng is 120.1 and lat is 30.2.
                // ServiceRoadmapActivity.start takes lat before lng. With fewer than two parts,
                // the address text gets no click handler.
                if (StringUtils.isNotEmpty(lbs)) {
                    String[] lbsParts = lbs.split(",");
                    if (lbsParts != null && lbsParts.length >= 2) {
                        lng = lbsParts[0];
                        lat = lbsParts[1];
                        addressText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceRoadmapActivity.start(TicketPopupDetailsActivity.this, lat, lng, ticket.getAddress());
                            }
                        });
                    }
                }
            } else {
                addressText.setText("暂无地址");
            }
            if (StringUtils.isNotEmpty(ticket.getTelephone())) {
                telephoneIcon.setVisibility(View.VISIBLE);
                telephoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                        CallUtils.call(zhiyueModel, TicketPopupDetailsActivity.this, ticket.getTelephone());
                    }
                });
            } else {
                telephoneIcon.setVisibility(View.GONE);
            }
            // Tags are comma separated and each one inflates its own tag view; for "a,b" two tags
            // appear. removeAllViews comes first so a rebind after loadTicket does not duplicate
            // them.
            if (StringUtils.isNotEmpty(ticket.getTags())) {
                labelContainer.setVisibility(View.VISIBLE);
                labelContainer.removeAllViews();
                String[] labels = ticket.getTags().split(",");
                for (String s : labels) {
                    View labelView = getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView label = labelView.findViewById(R.id.ch_tv_juan_tag);
                    label.setText(s);
                    labelContainer.addView(labelView);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }
            // Everything optional is hidden here so the branches below only switch on what
            // applies, whichever state a previous bind left.
            labelText.setVisibility(View.GONE);
            directionWebView.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            buySucceedText.setVisibility(View.GONE);
            buySucceedHint.setVisibility(View.GONE);
            // Scanned mode shows the description, or a compact height when it is blank, turns the
            // button into a confirm action, and lets taps outside the card close the popup.
            if (isScanned) {
                if (StringUtils.isBlank(ticket.getIntroduce())) {
                    labelText.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    directionWebView.setVisibility(View.GONE);
                    setContentHeight(false);
                } else {
                    labelText.setText("优惠券说明：");
                    labelText.setVisibility(View.VISIBLE);
                    directionWebView.setVisibility(View.VISIBLE);
                    directionWebView.loadDataWithBaseURL(API.getBaseUrl(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                }
                buyButton.setText("确认验券");
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setEnabled(true);
                rootLayout.setOnClickListener(this);
                overlayContainer.setOnClickListener(this);
            } else {
                Logger.info("TicketPopupDetailsActivity", " BuyStatus : " + ticket.getBuyStatus());
                // Statuses 0, 2 and 3 show the description and an enabled buy button. Status 1
                // shows the QR code for the stored sell id and starts polling. Any other status
                // shows the description with no button, even when the description is blank.
                switch (ticket.getBuyStatus()) {
                    case 0:
                    case 2:
                    case 3:
                        if (StringUtils.isBlank(ticket.getIntroduce())) {
                            labelText.setVisibility(View.GONE);
                            dividerLine.setVisibility(View.GONE);
                            directionWebView.setVisibility(View.GONE);
                            setContentHeight(false);
                        } else {
                            labelText.setText("优惠券说明：");
                            labelText.setVisibility(View.VISIBLE);
                            directionWebView.setVisibility(View.VISIBLE);
                            directionWebView.loadDataWithBaseURL(API.getBaseUrl(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                        }
                        buyButton.setVisibility(View.VISIBLE);
                        buyButton.setEnabled(true);
                        break;
                    case 1:
                        labelText.setText("验劵码");
                        labelText.setVisibility(View.VISIBLE);
                        qrCodeImage.setVisibility(View.VISIBLE);
                        sellId = ticket.getSellId();
                        generateQrCode(ticket.getSellId());
                        if (sourcePage == 9) {
                            buySucceedHint.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        labelText.setText("优惠券说明：");
                        labelText.setVisibility(View.VISIBLE);
                        directionWebView.setVisibility(View.VISIBLE);
                        directionWebView.loadDataWithBaseURL(API.getBaseUrl(), ticket.getIntroduce(), "text/html", "UTF-8", null);
                        break;
                }
            }
        }

    }

    /**
     * 设置dp高度
     */
    public final void setContentHeight(boolean success) {
        if (ticket == null) {
            return;
        }
        int height;
        if (success) {
            height = 360;
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            height = 220;
            if (StringUtils.isNotEmpty(ticket.getMarket())) {
                height = height + 18;
            }
            if (StringUtils.isNotEmpty(ticket.getTags())) {
                height = height + 18;
            }
        }
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.height = DisplayUtils.dp2px(this, height);
        contentContainer.setLayoutParams(layoutParams);
    }

    // 确认验券
    public final void confirmTicket() {
        Logger.info("TicketPopupDetailsActivity", "confirmTicket start");
        // Sends the ticket's sell id and ticket id. A result code of 0 swaps the description for
        // the success image and text, hides the button and expands to the success height. Any
        // other outcome shows a failure toast and re-enables the button that onClick disabled, so
        // the user can retry.
        loadingLayout.setVisibility(View.VISIBLE);
        new AsyncQuery<NormalResultCode>() {
            @Override
            public void query(AsyncQuery<NormalResultCode>.Result info) throws Exception {
                info.data = model.ticketConfirm(ticket.getSellId(), ticket.getTicketId());
            }
        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
                // Shares the poll counter, so each confirm attempt uses up one of the five polling
                // slots.
                queryCount++;
            }

            @Override
            public void handle(Exception ex, NormalResultCode result, int count) {
                loadingLayout.setVisibility(View.GONE);
                if (ex == null && result != null && result.getResult() == 0) {
                    Logger.info("TicketPopupDetailsActivity", "confirmTicket Result : " + result.getResult());
                    labelText.setVisibility(View.GONE);
                    directionWebView.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.VISIBLE);
                    qrCodeImage.setVisibility(View.VISIBLE);
                    qrCodeImage.setImageDrawable(getResources().getDrawable(R.drawable.ticket_pop_buy_succeed));
                    buySucceedText.setVisibility(View.VISIBLE);
                    buySucceedText.setText("验劵成功");
                    buyButton.setVisibility(View.GONE);
                    setContentHeight(true);
                    ToastUtil.show(TicketPopupDetailsActivity.this, "验劵成功");
                } else {
                    Logger.error("TicketPopupDetailsActivity", "confirmTicket message :" + (result != null ? result.getMessage() : "") + "    error : ", ex);
                    ToastUtil.show(TicketPopupDetailsActivity.this, "验劵失败 " + (ex != null ? ex.getMessage() : ""));
                    buyButton.setEnabled(true);
                }
            }
        }).execute();
    }

    // 下订单
    public final void buyTicket() {
        Logger.info("TicketPopupDetailsActivity", "buyTicket start");
        // The loading layer stays up until a purchase callback fires or onResume hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        // TicketBuyer is created once and kept, because onActivityResult forwards results to it.
        if (ticketBuyer == null) {
            ticketBuyer = new TicketBuyer(this);
        }
        // BUY_START is reported before the purchase call and BUY_SUCCESS only from onSucceed, so a
        // failure leaves a start event with no matching success.
        trackBuy(EventReporter.Action.BUY_START);
        ticketBuyer.purchase(ticketId, ticket, getSourcePageName(), new TicketBuyer.Callback() {
            @Override
            public void onSucceed(TicketBuyResult buyResult) {
                Logger.info("TicketPopupDetailsActivity", "buyTickey onSucceed SellId : " + buyResult.getSellId());
                labelText.setText("验劵码");
                labelText.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
                directionWebView.setVisibility(View.GONE);
                qrCodeImage.setVisibility(View.VISIBLE);
                sellId = buyResult.getSellId();
                generateQrCode(buyResult.getSellId());
                loadingLayout.setVisibility(View.GONE);
                buySucceedHint.setVisibility(View.VISIBLE);
                trackBuy(EventReporter.Action.BUY_SUCCESS);
                setContentHeight(true);

            }

            @Override
            public void onFailed(int resultCode, String reason) {
                Logger.info("TicketPopupDetailsActivity", "buyTickey onFailed code : " + resultCode + " message : " + reason);
                loadingLayout.setVisibility(View.GONE);
                buyButton.setEnabled(true);
            }
        });
    }

    /**
     * Reports price and shop user id as strings, so ticket must be non-null when this is called.
     */
    public final void trackBuy(String action) {
        EventReporter eventReporter = new EventReporter();
        eventReporter.report(EventReporter.Category.TICKET, EventReporter.Target.TICKET_POPUP, "" + ticket.getPrice(), action, getSourcePageName(), ticket.getUserId() + "", "");
    }

    public final void generateQrCode(final String sellId) {
        if (StringUtils.isNotEmpty(sellId)) {
            Bitmap bt;
            try {
                Logger.info("TicketPopupDetailsActivity", "create2DCode : userticket://" + sellId);
                int QR_WIDTH = (int) (90 * (((ZhiyueApplication) getApplication()).getDisplayInfo().getDisplayMetrics().density));
                bt = QrCodeEncoder.encode("userticket://" + sellId, QR_WIDTH, QR_WIDTH);
                if (bt == null)
                    return;
            } catch (WriterException e) {
                Logger.error("TicketPopupDetailsActivity", "generateQrCode error e : ", e);
                return;
            }
            try {
                qrCodeImage.setImageBitmap(bt);
                scheduleSellQuery(sellId);
            } catch (Exception ex) {
                Logger.error("TicketPopupDetailsActivity", "generateQrCode error ex : ", ex);
            }
        }
    }

    /**
     * 查询券状态，直到用户去验券
     */
    public final void scheduleSellQuery(final String sellId) {
        // Synchronized on the activity. It bails out when the interval is not positive, the
        // activity is finishing or destroyed, or five requests have already been used. Any pending
        // run is removed before posting, so at most one poll waits at a time. The runnable keeps
        // the sell id from its first creation.
        synchronized (this) {
            Logger.info("TicketPopupDetailsActivity", "runTicketQuerySell sellId : " + sellId + "   ticketQuerySellCount : " + queryCount);
            if (queryIntervalMs <= 0 || isFinishing() || isDestroyed() || queryCount >= 5) {
                return;
            }
            if (handler == null)
                handler = new Handler();
            if (queryRunnable == null) {
                queryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkSellStatus(sellId);
                    }
                };
            }
            if (handler != null && queryRunnable != null) {
                handler.removeCallbacks(queryRunnable);
            }
            handler.postDelayed(queryRunnable, queryIntervalMs);
        }
    }

    /**
     * A result of 2 shows the success state and ends polling; any other result schedules the next
     * poll unless the screen is paused (onResume restarts it), and polling stops once the count
     * reaches five. An exception or null result is only logged and polling is not rescheduled.
     * The finishing check keeps a late reply from touching views.
     */
    public final synchronized void checkSellStatus(final String sellId) {
        Logger.info("TicketPopupDetailsActivity", "ticketQuerySell sellId:" + sellId);
        new AsyncQuery<NormalResultCode>() {
            @Override
            public void query(AsyncQuery<NormalResultCode>.Result info) throws Exception {
                info.data = model.ticketQuerySell(sellId);
            }
        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
                queryCount++;
            }

            @Override
            public void handle(Exception ex, NormalResultCode result, int count) {
                if (ex == null && result != null) {
                    Logger.info("TicketPopupDetailsActivity", "ticketQuerySell Result : " + result.getResult());
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        if (result.getResult() == 2) {// 已验劵，显示验劵成功
                            qrCodeImage.setVisibility(View.VISIBLE);
                            qrCodeImage.setImageDrawable(getResources().getDrawable(R.drawable.ticket_pop_buy_succeed));
                            buySucceedText.setVisibility(View.VISIBLE);
                            buySucceedText.setText("验劵成功");
                            setContentHeight(true);
                        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            scheduleSellQuery(sellId);
                        }
                    }
                } else {
                    Logger.error("TicketPopupDetailsActivity", "ticketQuerySell error : ", ex);
                }
            }
        }).execute();
    }

    // 页面跳转来源
    public final String getSourcePageName() {
        // Values 1 to 6 map to report source names; every other value, including the default 0 and
        // 9, gives an empty string.
        String source = "";
        switch (sourcePage) {
            case 1:
                source = EventReporter.Source.HOME;
                break;
            case 2:
                source = EventReporter.Source.GROUP_BUY;
                break;
            case 3:
                source = EventReporter.Source.NEARBY;
                break;
            case 4:
                source = EventReporter.Source.VOTE;
                break;
            case 5:
                source = EventReporter.Source.PARENT_DETAIL;
                break;
            case 6:
                source = EventReporter.Source.CHILD_DETAIL;
                break;
            default:
                break;
        }
        return source;
    }

    /**
     * Always reports RESULT_OK and turns off the exit animation, matching the fade used by the
     * start helpers.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Results go to ticketBuyer first so its purchase flow sees every result; request code 10091
     * then reloads the ticket by id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ticketBuyer != null)
            ticketBuyer.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 10091) {// 重新获取券信息
            loadTicket();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The buy button is disabled at once to block double submission, and only the failure paths
     * re-enable it. Root and overlay taps close the popup only in scanned mode, since only that
     * mode registers them. The title opens the full details with source 6 unless that screen is
     * already current. The shop block opens the owner's profile only when the user id is above 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ticket_buy) {
            buyButton.setEnabled(false);
            if (isScanned) {
                confirmTicket();// 确认验券
            } else {
                buyTicket();// 购券
            }
        } else if (v.getId() == R.id.iv_close_btn || v.getId() == R.id.rl_root || v.getId() == R.id.fl_content_container) {
            finish();
        } else if (v.getId() == R.id.ticket_title_container) {
            // 跳转到券详情
            if (!(ActivityChecker.getInstance().getCurrentActivity() instanceof TicketDetailsActivity)) {
                TicketDetailsActivity.start(TicketPopupDetailsActivity.this, ticketId, 6, "");
            }
        } else if (v.getId() == R.id.tv_ticket_corporate_container) {
            if (ticket != null) {
                if (ticket != null && ticket.getUserId() > 0) {
                    IntentExtras.startUserProfile(TicketPopupDetailsActivity.this, ticket.getUserId() + "", false, new UserProfileParams(ticket.getUserId() + ""));
                }
            }
        }

    }
}
