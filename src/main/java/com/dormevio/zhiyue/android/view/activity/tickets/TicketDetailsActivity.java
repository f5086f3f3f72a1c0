/*
 * Shows one ticket by id and lets the user buy, redeem or refund it. onActivityCreate reads the
 * id, sid and source page from the launching intent, builds the views and an auto-scrolling banner
 * pager, then loadTicket fetches the ticket off the main thread. On success the ticket either
 * opens in a simple browser, when it asks for H5 and has a share URL, or is stored in the ticket
 * field and rendered by bindTicketViews and updateShareButton; on failure a retry view is shown
 * that calls loadTicket again. Button clicks go through onClick, which branches on the ticket's
 * buy status, and a successful refund or certain activity results reload the ticket so the buttons
 * follow the new status. The banner's auto-scroll is a Handler post that re-posts itself,
 * cancelled in onPause and onDestroy and restarted in onResume.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBanner;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.TicketShareInfo;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.widget.NoZoomControllWebView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;

import com.taianquan.R;

import lib.common.base.core.api.config.host.ApiHosts;
import lib.common.base.core.image.ImageLoadHelper;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;
import app.common.base.core.ui.dialog.DialogHelper;
import lib.common.base.core.ui.helper.PhoneCaller;
import app.shared.client.base.view.widget.state.LoadFailedView;
import app.core.base.shared.ui.page.extras.IntentExtras;
import lib.common.base.core.ui.helper.profile.UserPageParams;
import lib.common.base.core.ui.helper.ticket.TicketBuyHelper;
import lib.common.base.core.ui.link.LinkRouter;
import com.wellatro.utils.DensityUtil;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import lib.common.base.core.util.share.ShareItem;
import lib.common.base.core.util.share.ShareItemProvider;

import java.util.List;

public class TicketDetailsActivity extends FrameActivityBase implements View.OnClickListener {
    /**
     * Banner height divided by width. onActivityCreate uses it to derive bannerHeight, so a 1080
     * px wide screen gives a 540 px tall banner. It is static, so a change affects every instance.
     */
    public static float bannerRatio = 0.5f ;// 轮播图高度与宽度之比

    public ImageView finishButton;// 完成按钮
    public ImageButton shareButton;// 分享按钮

    public TextView juanName;// 卷名
    public TextView juanPrice;// 卷现价
    public TextView juanRawPrice;// 卷原价
    public TextView juanDesc;// 卷描述
    public TextView juanBuyNum;// 卷购买量
    public TextView juanMarketing;// 卷营销文案

    public LinearLayout corporateNameContainer;// 卷公司名容器
    public TextView corporateName;// 卷公司名
    public TextView corporateNameLabel;// 卷公司名标签

    public ImageView locationIcon;// 定位图标
    public TextView locationText;// 定位文字
    public FrameLayout telephoneContainer;// 电话容器

    public NoZoomControllWebView directionWebView;// 使用流程web
    public TextView leftLowerButton;// 左下按钮
    public Button submitButton;// 提交按钮
    public Button submitRightButton;// 提交按钮在右边
    public LinearLayout labelContainer;// 标签容器
    public LinearLayout submitContainer;// 提交按钮容器

    public ViewStub loadFailedStub;
    /**
     * Built in initView around loadFailedStub. Its retry callback runs loadTicket, so a retry
     * takes the same path as the first load.
     */
    public LoadFailedView loadFailedHelper;// 从网络获取 卷 失败帮助类

    public ZhiyueApplication app;
    public ZhiyueModel model;

    public TicketBannerAdapter bannerAdapter;

    /**
     * Read from the "ticketId" extra, 0 when absent, and sent with sid to model.getTicket on every
     * load.
     */
    public long ticketId;// 卷id
    public String sid;
    /**
     * Mapped to an event source name by getSourceName. 0, the default, and any value outside 1 to
     * 6 give an empty name.
     */
    public int sourcePage = 0;

    /**
     * Null until the first successful load. The submit, right-submit and left-lower buttons get
     * their click listener only in bindTicketViews, which runs after this field is set, so the
     * handlers they reach read it without a null check.
     */
    public VoTicket ticket;

    /**
     * Created on the first purchase and then reused. onActivityResult forwards results to it only
     * when it exists.
     */
    public TicketBuyHelper buyHelper;// 购买帮助类

    public ImageView[] indicators;// banner底部指示点
    /**
     * The page the auto-scroll last moved to. The scroll runnable compares it with the pager's
     * current item to detect a manual swipe.
     */
    public int currentBannerIndex = 0;// 当前轮播图索引
    /**
     * Set by onPause and cleared by onResume. startAutoScroll posts nothing while it is true.
     */
    public boolean paused = false;
    /**
     * Set true on ACTION_DOWN and false on up, cancel or outside, by both the container and each
     * page's touch listener. The scroll runnable skips its advance while it is true.
     */
    public boolean touching = false;// 是否正在触摸
    /**
     * Milliseconds between banner advances. Zero or less disables auto-scroll, because
     * startAutoScroll checks for a positive value.
     */
    public int autoScrollInterval = 4000;// 自动轮播时间间隔
    public int bannerWidth = 0;// 轮播图宽度
    public int bannerHeight = 0;// 轮播图高度
    public RelativeLayout header;
    public RelativeLayout headlinePagerContainer;
    public RelativeLayout headlineFooter;
    public UninterceptableViewPager headlinePager;// 广告轮播图
    public LinearLayout headlineNav;// 底部指示点的容器
    /**
     * Created on the first startAutoScroll call with new Handler(), which binds to the calling
     * thread's looper; here that is the main thread, from initBanner or onResume.
     */
    public Handler autoScrollHandler;// 轮播图滚动延时线程
    public Runnable autoScrollRunnable;


    /**
     * Packs the three extras under the keys that onActivityCreate reads back, then starts this
     * activity from the given context.
     */
    public static void start(Context context, long ticketId, int sourcePage, String sid) {
        Intent it = new Intent(context, TicketDetailsActivity.class);
        it.putExtra("ticketId", ticketId);
        it.putExtra("sourcePage", sourcePage);
        it.putExtra("sid", sid);
        context.startActivity(it);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // The extras and the banner size must be read before initView, because initBanner sizes
        // the banner container from bannerHeight. loadTicket must come after initView, because its
        // callback writes into the views and into loadFailedHelper.
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_details);

        app = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        ticketId = getIntent().getLongExtra("ticketId", 0);
        sid = getIntent().getStringExtra("sid");
        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        bannerWidth = app.getDisplayHelper().getDisplayMetrics().widthPixels;// 轮播图的宽度
        bannerHeight = (int) (bannerWidth * bannerRatio);// 轮播图的高度

        initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        initView();
        loadTicket();

        // Reports the view with the ticket id as the tag before any load completes, so the view is
        // counted even when the load fails.
        trackPageView(ticketId + "");
    }

    /**
     * 初始化View
     */
    public final void initView() {
        // The whole lookup is wrapped so that an exception is logged instead of crashing. Any
        // field after the failing step stays null.
        try {
            finishButton = findViewById(R.id.header_finish);// 返回
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketDetailsActivity.this.finish();
                }
            });

            shareButton = findViewById(R.id.header_share); // 分享

            juanName = findViewById(R.id.td_tv_juan_name);
            juanPrice = findViewById(R.id.td_tv_juan_price);
            juanRawPrice = findViewById(R.id.td_tv_juan_price_raw);
            juanDesc = findViewById(R.id.td_tv_juan_desc);
            juanBuyNum = findViewById(R.id.td_tv_juan_buyNum);
            juanMarketing = findViewById(R.id.td_tv_juan_marketing);

            corporateNameContainer = findViewById(R.id.td_tv_jun_corporate_name_container);
            // Only this container is wired here. The submit, right-submit and left-lower buttons
            // get the same listener in bindTicketViews, once a ticket exists.
            corporateNameContainer.setOnClickListener(this);
            corporateName = findViewById(R.id.td_tv_jun_corporate_name);
            corporateNameLabel = findViewById(R.id.td_tv_jun_corporate_name_label);

            locationIcon = findViewById(R.id.td_iv_location);
            locationText = findViewById(R.id.td_tv_location);
            telephoneContainer = findViewById(R.id.td_iv_telephone_container);

            leftLowerButton = findViewById(R.id.td_tv_juan_left_lower);
            submitButton = findViewById(R.id.td_bt_juan_submit);
            submitRightButton = findViewById(R.id.td_bt_juan_submit_right);
            labelContainer = findViewById(R.id.td_tv_juan_label_container);
            submitContainer = findViewById(R.id.td_ll_submit_container);

            // The WebView setup has its own try, so a failure there does not skip the load-failed
            // view and banner setup that follow.
            try {
                directionWebView = findViewById(R.id.th_wv_direction);
                directionWebView.setPadding(0, 0, 0, 0);
                // A scale of 0 lets the WebView choose its default initial scale.
                directionWebView.setInitialScale(0);
                directionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                // 水平方向滚动条是否显示
                directionWebView.setHorizontalScrollBarEnabled(false);
                // 垂直方向滚动条是否显示
                directionWebView.setVerticalScrollBarEnabled(false);
                // 设置webView渲染的优先级
                directionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

                // 4.4及以上自动加载图片
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {// 4.4
                    directionWebView.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    directionWebView.getSettings().setLoadsImagesAutomatically(false);
                }

                // 允许加载http与https混合内容
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {// 5.0
                    directionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                // 禁用安全浏览
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {// 8.0
                    directionWebView.getSettings().setSafeBrowsingEnabled(false);
                }
            } catch (Exception e) {
                Logger.d("TicketDetailsActivity", "initView webView Settings error : ", e);
            }

            loadFailedStub = findViewById(R.id.td_load_failed_stub);
            // The retry runs the same loadTicket path as the first load.
            loadFailedHelper = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTicket();
                }
            });

            // Runs last in initView. It needs bannerHeight, and it starts the scroll timer.
            initBanner();
        } catch (Exception e) {
            Logger.d("TicketDetailsActivity", "initView error : ", e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.td_bt_juan_submit) {
            onSubmitClick();
        } else if (view.getId() == R.id.td_tv_juan_left_lower) {
            onRefundClick();
        } else if (view.getId() == R.id.td_tv_jun_corporate_name_container) {
            if (ticket != null && ticket.getUserId() > 0) {
                UserPageParams extras = new UserPageParams("" + ticket.getUserId());
                IntentExtras.openUserPage(getActivity(), "" + ticket.getUserId(), false, extras);
            }
        } else if (view.getId() == R.id.td_bt_juan_submit_right) {
            Logger.i("TicketDetailsActivity", "td_bt_juan_submit_right onClick 购买");
            // The right button is disabled and greyed before the purchase so repeated taps cannot
            // start a second one. enableSubmitButtonsDelayed restores it after the buy callback.
            submitRightButton.setEnabled(false);
            submitRightButton.setBackgroundResource(R.drawable.btn_comment_gray);
            buyTicket();
        }
    }

    /**
     * 购买
     */
    public final void buyTicket() {
        // The helper is kept in a field so onActivityResult can forward results to it later.
        if (buyHelper == null) {
            buyHelper = new TicketBuyHelper(getActivity());
        }

        trackClick(EventReporter.Action.START);// 点击购买按钮

        // The current source name is passed along with the ticket for attribution.
        buyHelper.buy(ticketId, ticket, getSourceName(), new TicketBuyHelper.BuyCallback() {
            @Override
            public void onSucceed(TicketBuyResult r) {
                Logger.i("TicketDetailsActivity", "buyTickey onSucceed SellId : " + r.getSellId());

                // A purchase counts only when a non-blank sell id comes back. The local ticket is
                // then marked status 1 (bought, not redeemed) and given that sell id, so the popup
                // and a later refund can use it without a reload.
                if (StringUtils.isNotBlank(r.getSellId())) {// 购买成功
                    ticket.setBuyStatus(1);
                    ticket.setSellId(r.getSellId());

                    // Opens the popup details with the updated ticket and a source value of 9.
                    TicketPopupDetailsActivity.startForResultWithSource(getActivity(), ticket, 9);

                    enableSubmitButtonsDelayed();
                }

                // The success event is reported whenever onSucceed fires, including when the sell
                // id is blank.
                trackClick(EventReporter.Action.SUCCESS);// 购买成功
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Logger.i("TicketDetailsActivity", "buyTickey onFailed code : " + errCode + " message : " + msg);
                // A failure only re-enables the buttons after the delay. Nothing is shown to the
                // user here.
                enableSubmitButtonsDelayed();
            }
        });
    }

    /**
     * 退款
     */
    public final void refundTicket() {
        // Needs a loaded ticket, because the refund request uses its sell id and ticket id.
        if (ticket == null) {
            return;
        }

        new AsyncQuery<NormalResultCode>() {
            @Override
            public void query(AsyncQuery<NormalResultCode>.Result result) throws Exception {
                result.data = model.ticketRefund(ticket.getSellId(), ticket.getTicketId());
            }
        }.setCallback(new AsyncQuery.QueryCallback<NormalResultCode>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception, NormalResultCode data, int updateTime) {
                // A result code of 0 with no exception is success; the ticket is then reloaded so
                // the buttons show the refunded status. When the server returns a non-zero code
                // without an exception, the toast shows only the failure prefix.
                if (exception == null && data != null && data.getResult() == 0) {
                    ToastUtil.show(getActivity(), "退款将默认退回您的生活圈钱包.如要提现,请前往\"我-我的钱包\"进行提现操作");
                    loadTicket();
                } else {
                    Logger.d("TicketDetailsActivity", "ticketRefund error : ", exception);
                    ToastUtil.show(getActivity(), "退款失败 " + ((null != exception) ? exception.getMessage() : ""));
                }
            }
        }).execute();
    }

    /**
     * 退款点击
     */
    public final void onRefundClick() {
        // Only status 1 (bought, not redeemed) leads to the refund dialog. In statuses 0 and 3 the
        // same left button shows the price, and a click on it only logs.
        if (ticket.getBuyStatus() == 1) {
            Logger.i("TicketDetailsActivity", "onLeftLowerClick 退款");// 未验
            // The refund runs only from the confirm button. Cancel does nothing.
            DialogHelper.showConfirmDialog(getActivity(), LayoutInflater.from(getActivity()), "你确定要退款吗？", "", "退款", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    // 执行退款
                    refundTicket();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消
                }
            });
        } else {
            Logger.i("TicketDetailsActivity", "onLeftLowerClick 无效状态");
        }
    }

    /**
     * 提交按钮点击
     */
    public final void onSubmitClick() {
        // Statuses 0 (not bought), 3 (refunded) and 2 (redeemed) start a new purchase. Status 1
        // opens the redemption popup, and any other status only logs.
        if (ticket.getBuyStatus() == 0/*未购买*/ || ticket.getBuyStatus() == 3/*已退款*/ || ticket.getBuyStatus() == 2) {// 购买已核销
            Logger.i("TicketDetailsActivity", "onSubmitClick 购买");
            // Disabled and greyed before buying to block a second purchase.
            // enableSubmitButtonsDelayed re-enables it about 1 s after the callback.
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_comment_gray);
            buyTicket();
        } else if (ticket.getBuyStatus() == 1) {// 购买未核销
            Logger.i("TicketDetailsActivity", "onSubmitClick 验劵");
            //核销，弹出页面
            TicketPopupDetailsActivity.startForResult(getActivity(), ticket);
        } else {// 无效状态
            Logger.i("TicketDetailsActivity", "onSubmitClick 无效状态");
        }
    }

    /**
     * 设置卷
     */
    public void bindTicketViews() {
        // Renders every ticket field and does nothing when ticket is null. It runs again after
        // each reload, so each optional view has its visibility set on both branches, which keeps
        // a value from a previous bind from showing.
        if (ticket != null) {
            juanName.setText(ticket.getTitle());

            // 价格
            if (ticket.getPrice() > 0) {
                // A zero or negative price is shown as free. A positive one is formatted with
                // formatPrice after a yuan sign.
                juanPrice.setText("¥" + StringUtils.formatPrice(ticket.getPrice()));
            } else {
                juanPrice.setText("免费");
            }
            if (ticket.getRawPrice() > 0) {
                juanRawPrice.setText("¥" + StringUtils.formatPrice(ticket.getRawPrice()));
                // Strikes through the original price by setting the paint flags, with
                // anti-aliasing kept.
                juanRawPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                juanRawPrice.setVisibility(View.VISIBLE);
            } else {
                juanRawPrice.setVisibility(View.GONE);
            }

            juanDesc.setText(ticket.getSlogan());
            juanMarketing.setText(ticket.getMarket());

            // 购买/领取数
            if (ticket.getSellOutCnt() > 0) {
                if (ticket.getPrice() > 0) {
                    juanBuyNum.setText(ticket.getSellOutCnt() + "人已买");
                } else {
                    juanBuyNum.setText(ticket.getSellOutCnt() + "人已领取");
                }

                juanBuyNum.setVisibility(View.VISIBLE);
            } else {
                juanBuyNum.setVisibility(View.GONE);
            }

            corporateName.setText(ticket.getShopName());

            // A shop audit value of 1 shows the verified label.
            if (ticket.getShopAudit() == 1) {// 是否认证
                corporateNameLabel.setVisibility(View.VISIBLE);
            } else {
                corporateNameLabel.setVisibility(View.GONE);
            }

            // 定位坐标
            locationText.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            final String latitude;
            final String longitude;
            // lbs is read as "longitude,latitude": "120.1,30.2" gives longitude "120.1" and
            // latitude "30.2". The route link is attached only when there are at least two parts.
            if (StringUtils.isNotBlank(ticket.getAddress())) {
                locationText.setText(ticket.getAddress());

                String lbs = ticket.getLbs();
                if (StringUtils.isNotBlank(lbs)) {
                    String[] lbsParts = lbs.split(",");
                    if (lbsParts != null && lbsParts.length >= 2) {
                        longitude = lbsParts[0];
                        latitude = lbsParts[1];

                        locationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceRoadmapActivity.start(getActivity(), latitude, longitude, ticket.getAddress());
                            }
                        });
                    }
                }

            } else {
                // Without an address the placeholder text is shown and no route listener is
                // attached in this pass.
                locationText.setText("暂无地址");
            }

            // The phone entry is shown only for a non-blank number. The click fetches the model
            // again and hands the number to PhoneCaller.
            if (StringUtils.isNotBlank(ticket.getTelephone())) {
                telephoneContainer.setVisibility(View.VISIBLE);
                telephoneContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                        PhoneCaller.call(model, getActivity(), ticket.getTelephone());
                    }
                });
            } else {
                telephoneContainer.setVisibility(View.GONE);
            }

            //使用流程
            if (StringUtils.isNotBlank(ticket.getIntroduce())) {
                directionWebView.setVisibility(View.VISIBLE);
                // The usage HTML is loaded with the API base URL as its base, so relative links
                // and images in it resolve against that host.
                directionWebView.loadDataWithBaseURL(ApiHosts.getBaseUrl(), ticket.getIntroduce(), "text/html", "UTF-8", null);
            } else {
                directionWebView.setVisibility(View.GONE);
            }

            // 显示标签
            if (StringUtils.isNotBlank(ticket.getTags())) {
                // removeAllViews comes first so that a reload does not duplicate chips. "a,b"
                // gives two chips; split keeps inner empty parts, so "a,,b" also makes an empty
                // chip, while trailing empty parts are dropped.
                labelContainer.setVisibility(View.VISIBLE);
                labelContainer.removeAllViews();

                String[] tagTexts = ticket.getTags().split(",");
                for (String tagText : tagTexts) {
                    View tag = getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                    TextView tagTextView = tag.findViewById(R.id.ch_tv_juan_tag);
                    tagTextView.setText(tagText);
                    labelContainer.addView(tag);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }

            // 订单按钮
            submitRightButton.setVisibility(View.GONE);
            // Status -1 and unknown values hide the button row. Status 1 offers redemption plus a
            // refund or a buy. Status 2 shows a disabled redeemed button. Statuses 0 and 3 offer a
            // purchase unless the ticket status is 0.
            switch (ticket.getBuyStatus()) {
                case -1: /*无效状态*/
                    submitContainer.setVisibility(View.GONE);
                    break;

                case 1: /*购买未核销*/
                    submitContainer.setVisibility(View.VISIBLE);

                    submitButton.setText("验劵");

                    if (ticket.getPrice() > 0) {
                        leftLowerButton.setVisibility(View.VISIBLE);
                        leftLowerButton.setText("我想退款");
                        leftLowerButton.setTextColor(getResources().getColor(R.color.iOS7_b));
                    } else {
                        leftLowerButton.setVisibility(View.GONE);
                        // 删除了左边的按钮，提交按钮边距设大
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                        int margin = DensityUtil.dp2px(getActivity(), 16.0f);
                        params.setMargins(margin, 0, DensityUtil.dp2px(getActivity(), 16.0f), 0);
                        submitButton.setLayoutParams(params);
                    }

                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.btn_comment_blue);

                    // 验劵边上添加一个购买按钮
                    if (ticket.getStatus() == 1) {// 购买未核销，卷为启用状态则显示购买
                        submitRightButton.setVisibility(View.VISIBLE);
                        if (ticket.getPrice() > 0) {
                            submitRightButton.setText("购买");
                        } else {
                            submitRightButton.setText("免费领劵");
                        }
                    }
                    break;

                case 2/*购买已核销*/:
                    submitContainer.setVisibility(View.VISIBLE);

                    submitButton.setText("已验劵");

                    leftLowerButton.setVisibility(View.GONE);
                    // 删除了左边的按钮，提交按钮边距设大
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                    int margin = DensityUtil.dp2px(getActivity(), 16.0f);
                    params.setMargins(margin, 0, DensityUtil.dp2px(getActivity(), 16.0f), 0);
                    submitButton.setLayoutParams(params);

                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.btn_comment_gray);

                    // 验劵边上添加一个购买按钮
                    if (ticket.getStatus() == 1) {// 购买已核销，卷为启用状态，显示购买
                        submitRightButton.setVisibility(View.VISIBLE);
                    }
                    break;

                case 0 /*未购买*/:
                case 3 /*已退款*/:
                    // A ticket status of 0 hides the whole order row, even though the ticket is
                    // not bought.
                    if (ticket.getStatus() == 0) {// 卷状态 未启用 不显示下单按钮
                        submitContainer.setVisibility(View.GONE);
                    } else {
                        submitContainer.setVisibility(View.VISIBLE);

                        if (ticket.getPrice() > 0) {
                            // For a paid ticket the left slot shows the price in its own colour
                            // and the submit button reads buy.
                            leftLowerButton.setText("¥" + StringUtils.formatPrice(ticket.getPrice()));
                            leftLowerButton.setTextColor(getResources().getColor(R.color.iOS7_k0__district));

                            submitButton.setText("购买");
                        } else {
                            leftLowerButton.setVisibility(View.GONE);
                            // 删除了左边的按钮，提交按钮边距设大
                            submitButton.setText("免费领劵");
                            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
                            int margin2 = DensityUtil.dp2px(getActivity(), 16.0f);
                            params2.setMargins(margin2, 0, DensityUtil.dp2px(getActivity(), 16.0f), 0);
                            submitButton.setLayoutParams(params2);
                        }

                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.btn_comment_blue);
                    }
                    break;

                default:
                    submitContainer.setVisibility(View.GONE);
                    break;
            }
            // The click listeners are attached here, after the ticket field is set, which is what
            // lets the handlers rely on a non-null ticket.
            submitButton.setOnClickListener(this);
            submitRightButton.setOnClickListener(this);
            leftLowerButton.setOnClickListener(this);

            // The banner area is shown only when the adapter exists and the banner list is
            // non-empty. The pages are then rebuilt and the dots regenerated.
            if (bannerAdapter != null && ticket.getBanner() != null && ticket.getBanner().size() > 0) {
                headlinePagerContainer.setVisibility(View.VISIBLE);
                bannerAdapter.setBanners(ticket.getBanner());
                notifyBannerChanged();
                updateIndicators();
            } else {
                headlinePagerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 从网络加载生活券
     */
    public final void loadTicket() {
        // Runs model.getTicket with ticketId and sid off the main thread and delivers the result
        // to handle.
        new AsyncQuery<VoTicket>() {
            @Override
            public void query(AsyncQuery<VoTicket>.Result result) throws Exception {
                result.data = model.getTicket(ticketId, sid);
            }
        }.setCallback(new AsyncQuery.QueryCallback<VoTicket>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, VoTicket ticket, int updateTime) {
                if (exception == null && ticket != null) {
                    // With openWithH5 equal to 1 and a non-blank share URL, the ticket opens in
                    // the simple browser and this activity finishes. The ticket is not stored and
                    // no views are bound.
                    if (ticket.getOpenWithH5() == 1 && ticket.getSocialShare() != null && StringUtils.isNotBlank(ticket.getSocialShare().getUrl())) {
                        Logger.i("TicketDetailsActivity", "Url : " + ticket.getSocialShare().getUrl());
                        SimpleBorwser.start(TicketDetailsActivity.this, "", ticket.getSocialShare().getUrl());
                        finish();
                        return;
                    }

                    // The failure view is hidden before binding, so a successful retry clears it.
                    loadFailedHelper.setState(View.GONE, false);
                    // The callback parameter shadows the field, so the outer instance is named
                    // explicitly.
                    TicketDetailsActivity.this.ticket = ticket;

                    bindTicketViews();
                    updateShareButton();
                } else {
                    Logger.d("TicketDetailsActivity", "loadTicket error : ", exception);
                    // The message is the get_fail string plus the exception text. A null ticket
                    // without an exception shows only the string.
                    ToastUtil.show(getActivity(), getActivity().getString(R.string.get_fail) + ((null != exception) ? exception.getMessage() : ""));
                    loadFailedHelper.setState(View.VISIBLE, false);
                }
            }
        }).execute();
    }

    public final void updateShareButton() {
        // The share button is shown only when the ticket has social-share data with a non-blank
        // title.
        if (ticket == null || ticket.getSocialShare() == null || StringUtils.isBlank(ticket.getSocialShare().getTitle())) {
            shareButton.setVisibility(View.GONE);
            return;
        }
        shareButton.setVisibility(View.VISIBLE);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share info is built at click time, so it reflects the ticket that is loaded
                // at that moment.
                ShareInfo si = buildShareInfo();
                if (si != null) {
                    ShareItemProvider provider = new ShareItemProvider(getActivity());
                    List<ShareItem> items = provider.getItems();
                    DialogHelper.showShareDialog(app, getActivity(), getActivity().getLayoutInflater(), items, si, 4, null, null, 1, false, "", ticket.getSocialShare() != null ? ticket.getSocialShare().getWeiboDesc() : "");
                } else {
                    ToastUtil.show(getActivity(), "未获取到分享信息");
                }
            }
        });
    }

    /**
     * 构造分享文案
     */
    public final ShareInfo buildShareInfo() {
        // Returns null when there is no ticket or no social-share data. Otherwise it builds a
        // TicketShareInfo from the share fields, and when the share image string yields any
        // images, the first image's URL becomes the share image.
        if (ticket == null) {
            return null;
        }

        ShareInfo shareInfo = null;
        SocialShare socialShare = ticket.getSocialShare();
        if (socialShare != null) {
            List<ImageInfo> images = ShareInfo.parseImages(socialShare.getImage());
            shareInfo = new TicketShareInfo(socialShare.getTitle(), ticket.getTicketId() + "", socialShare.getDesc(),
                    0, socialShare.getUrl(), images, app.getShareConfig().getSource());

            if (images != null && !images.isEmpty()) {
                ImageInfo smallImageInfo = images.get(0);
                String url = app.getImageUrlBuilder().getImageUrl(smallImageInfo.getImageId(), smallImageInfo);
                shareInfo.setImageUrl(url);
            }
        }

        return shareInfo;
    }

    /**
     * 初始化轮播图
     */
    public final void initBanner() {
        try {
            // 初始化广告条相关变量
            header = findViewById(R.id.header);
            headlinePagerContainer = findViewById(R.id.headline_pager_container);
            // Tracks whether a finger is down so auto-scroll can hold still. It returns false so
            // the event still reaches the pager and its pages.
            headlinePagerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touching = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        touching = false;
                    }
                    return false;
                }
            });

            headlineFooter = findViewById(R.id.headline_footer);
            headlinePager = findViewById(R.id.headline_pager);
            headlineNav = findViewById(R.id.headline_nav);
            // Keeps up to two pages on each side of the current one alive.
            headlinePager.setOffscreenPageLimit(2);
            headlinePager.setOnPageChangeListener(new PageChangeListener());

            bannerAdapter = new TicketBannerAdapter();
            headlinePager.setAdapter(bannerAdapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
            // Fixes the container to the full width and bannerHeight. The LinearLayout params
            // assume its parent is a LinearLayout.
            headlinePagerContainer.setLayoutParams(params);

            // Starts the timer before any banners exist. The runnable skips the advance while the
            // adapter count is 0.
            startAutoScroll();
        } catch (Exception e) {
            Logger.d("TicketDetailsActivity", "initViewPager error : ", e);
        }
    }

    /**
     * 广告标底部更新指示
     */
    public final void updateIndicators() {
        // Builds one dot per banner, with the first one focused and wider. With zero or one banner
        // the nav is only cleared, and the indicators array from an earlier build is kept.
        LinearLayout.LayoutParams params = createIndicatorParams();

        headlineNav.removeAllViews();

        if (bannerAdapter.getCount() <= 1) {
            return;
        } else {
            if (bannerAdapter.getCount() > 0) {
                indicators = new ImageView[bannerAdapter.getCount()];
                for (int i = 0; i < bannerAdapter.getCount(); i++) {
                    indicators[i] = new ImageView(getActivity());
                    indicators[i].setLayoutParams(params);

                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                        indicators[i].setLayoutParams(createFocusedIndicatorParams());
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    }
                    headlineNav.addView(indicators[i]);
                }
                // Returns the pager to the first page so it matches the dot that was just focused.
                headlinePager.setCurrentItem(0);

                headlineNav.setVisibility(View.VISIBLE);
                headlineFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the focus dot. onPageSelected resets every other dot to the normal drawable and size,
     * then gives the selected one the focused drawable and wider params. With three banners and
     * position 2, dots 0 and 1 become normal and dot 2 becomes focused.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LinearLayout.LayoutParams params = createIndicatorParams();

            for (int i = 0; i < indicators.length; i++) {
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    indicators[i].setLayoutParams(params);
                }
            }
            indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
            indicators[position].setLayoutParams(createFocusedIndicatorParams());
            headlineNav.setVisibility(View.VISIBLE);
            headlineFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建指示点指针的参数
     */
    public static LinearLayout.LayoutParams createIndicatorParams() {
        // Returns a new square of headline_pager_indicator_size with a left margin of
        // headline_pager_indicator_edge on each call.
        Application application = ZhiyueApplication.getInstance();
        int iconSize = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int iconEdge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.setMargins(iconEdge, 0, 0, 0);
        return params;
    }

    /**
     * 创建正在轮播图高亮显示状态下的指示点指针
     */
    public static LinearLayout.LayoutParams createFocusedIndicatorParams() {
        // Same height and left margin as the normal dot, but the width comes from
        // headline_pager_indicator_width, so the focused dot can be wider.
        Application application = ZhiyueApplication.getInstance();
        int iconSize = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int iconWidth = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_width);
        int iconEdge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconSize);
        params.setMargins(iconEdge, 0, 0, 0);
        return params;
    }

    /**
     * UI更新广告轮播标
     */
    public void notifyBannerChanged() {
        // Because getItemPosition returns POSITION_NONE, this notification makes the pager
        // recreate every page.
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * 广告轮播标适配器
     */
    public class TicketBannerAdapter extends PagerAdapter {
        public List<TicketBanner> banners;

        public TicketBannerAdapter() {
        }

        /**
         * Stores the list reference only. The caller must call notifyBannerChanged to refresh the
         * pages.
         */
        public void setBanners(List<TicketBanner> banners) {
            this.banners = banners;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page and clears its children so that nothing stays attached once the
            // page is dropped.
            container.removeView((View) object);
            if ((object instanceof ViewGroup)) {
                ((ViewGroup) object).removeAllViews();// clean cached view
            }
        }

        @Override
        public int getCount() {
            return null == banners ? 0 : banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only a banner that is non-null and has a non-blank image gets its image loaded, its
            // listeners set and its view added to the container.
            View view = getActivity().getLayoutInflater().inflate(R.layout.ticket_headline_item, null);

            final TicketBanner banner = banners.get(position);
            if (null != banner && !StringUtils.isBlank(banner.getImage())) {
                ImageView imageView = view.findViewById(R.id.img);
                // Falls back to the screen width and the ratio when the sizes have not been set
                // yet.
                if (bannerWidth <= 0) {
                    bannerWidth = app.getDisplayHelper().getDisplayMetrics().widthPixels;
                }
                if (bannerHeight <= 0) {
                    bannerHeight = (int) (bannerWidth * bannerRatio);
                }
                ImageLoadHelper.getInstance().displayImage(imageView, banner.getImage(), bannerWidth, bannerHeight, null, ImageLoadHelper.defaultOptions());

                // A positive banner id opens a link through LinkRouter with the banner's type.
                // Otherwise any click listener is cleared.
                if (banner.getId() > 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkRouter.open(getActivity(), new LinkBvo(banner.getType(), String.valueOf(banner.getId())));
                        }
                    });
                } else {
                    view.setOnClickListener(null);
                }

                container.addView(view);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no further long-click
                        // handling happens.
                        return true;
                    }
                });
                // The same touch tracking as the container. It returns false so that the click
                // listener still fires.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touching = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            touching = false;
                        }
                        return false;
                    }
                });
            }

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed so notifyDataSetChanged rebuilds them all.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 开启自动滚动轮播
     */
    public final synchronized void startAutoScroll() {
        if (autoScrollInterval > 0 && !paused) {
            if (null == autoScrollHandler) {
                autoScrollHandler = new Handler();
            }

            if (null == autoScrollRunnable) {
                autoScrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (null != bannerAdapter && null != headlinePager) {
                            if (bannerAdapter.getCount() > 0) {// 有广告条时
                                int pagerIndex = headlinePager.getCurrentItem();
                                if (pagerIndex == currentBannerIndex && !touching) {
                                    currentBannerIndex = (currentBannerIndex + 1) % bannerAdapter.getCount();
                                    headlinePager.setCurrentItem(currentBannerIndex);
                                } else {
                                    currentBannerIndex = pagerIndex;
                                }
                            }
                            startAutoScroll();
                        }
                    }
                };
            }

            if (null != autoScrollHandler && null != autoScrollRunnable) {
                // Cancelling first keeps at most one tick pending, so a call from onResume after
                // initBanner does not double the speed.
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }

            autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears paused and reposts. startAutoScroll cancels the post already made during
        // creation, so only one tick stays pending.
        synchronized (this) {
            paused = false;
            startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        synchronized (this) {
            // Setting paused and cancelling the pending tick stops the loop. A run already in
            // progress ends when its own call to startAutoScroll sees paused.
            paused = true;
            if (null != autoScrollHandler && null != autoScrollRunnable) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending tick after the activity is destroyed.
        if (null != autoScrollHandler && null != autoScrollRunnable) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * 延迟激活购买兑券和购买并兑券按钮
     */
    public final void enableSubmitButtonsDelayed() {
        // After 1000 ms, each visible button that is still disabled is re-enabled and turned blue.
        // The main button is skipped when the ticket status is 2 (redeemed), so it stays disabled
        // there. The right button is restored in every status.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已核销状态下不重新激活提交按钮
                if (ticket.getBuyStatus() != 2/*购买已核销*/) {
                    if (submitButton.getVisibility() == View.VISIBLE) {// 处理购买按钮
                        if (!submitButton.isEnabled()) {
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundResource(R.drawable.btn_comment_blue);
                        }
                    }
                }
                if (submitRightButton.getVisibility() == View.VISIBLE) {// 处理购买并核销按钮
                    if (!submitRightButton.isEnabled()) {
                        submitRightButton.setEnabled(true);
                        submitRightButton.setBackgroundResource(R.drawable.btn_comment_blue);
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the buy helper first. Request codes 1098 and 10091 then reload the ticket
        // whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (buyHelper != null) {
            buyHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1098) {
            // reload ticket buy status
            loadTicket();
        } else if (requestCode == 10091) {
            // reload ticket buy status
            loadTicket();
        }
    }

    /**
     * 跟踪页面浏览
     */
    public final void trackPageView(String tagId) {
        // Reports a detail view with an empty value field and the current source name.
        new EventReporter().report(EventReporter.Category.TICKET, EventReporter.Event.DETAIL_VIEW, "", EventReporter.Action.START, getSourceName(), tagId, "");
    }

    /**
     * 购买相关埋点
     */
    public final void trackClick(String action) {
        // Reports a buy step with the ticket price as the value and the owner's user id. It reads
        // ticket without a check, so it needs a loaded ticket.
        new EventReporter().report(EventReporter.Category.TICKET, EventReporter.Event.BUY, "" + ticket.getPrice(), action, getSourceName(), "" + ticket.getUserId(), "");
    }

    /**
     * 获取来源
     */
    public final String getSourceName() {
        // Maps sourcePage 1 to 6 to the matching source constant. Any other value gives an empty
        // string.
        String sourceName = "";
        if (sourcePage == 1) {
            sourceName = EventReporter.Source.SOURCE_PAGE_1;
        } else if (sourcePage == 2) {
            sourceName = EventReporter.Source.SOURCE_PAGE_2;
        } else if (sourcePage == 3) {
            sourceName = EventReporter.Source.SOURCE_PAGE_3;
        } else if (sourcePage == 4) {
            sourceName = EventReporter.Source.SOURCE_PAGE_4;
        } else if (sourcePage == 5) {
            sourceName = EventReporter.Source.SOURCE_PAGE_5;
        } else if (sourcePage == 6) {
            sourceName =  EventReporter.Source.SOURCE_PAGE_6;
        }
        return sourceName;
    }
}
