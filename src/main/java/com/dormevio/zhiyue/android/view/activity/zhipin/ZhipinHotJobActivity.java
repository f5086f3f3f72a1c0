/*
 * Shows a paged list of job feed items chosen by the category, type, location and clip passed in
 * the launching intent, and reports exposures, clicks and time on screen. onCreateActivity reads
 * the extras and calls initView, which wires a FeedListController whose refresh and load-more
 * callbacks run loadList; loadList fetches a page from the model in the background and fills the
 * adapter. Tapping an item queues an exposure record through commitData and then hands the click
 * to FeedItemBinder, which calls back into onFeedItemClick to send a click event at once. Queued
 * records are flushed every 8 seconds by a Timer that the first commitData or first touch scroll
 * starts and that stops itself after repeated empty ticks. onResume stamps resumeTime and onPause
 * reports the elapsed time.
 */
package com.dormevio.zhiyue.android.view.activity.zhipin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.shared.lib.common.util.NetworkUtils;
import app.common.base.core.util.StringUtils;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.view.task.EventReporter;
import app.shared.lib.common.module.feed.FeedAdapterBase;
import app.shared.lib.common.module.feed.FeedListController;
import app.shared.lib.common.module.feed.FeedItemBinder;
import app.shared.lib.common.module.feed.ItemClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the FeedItemBinder listener interfaces so that the binder created for each click can
 * report clicks and actions back to this activity.
 */
public class ZhipinHotJobActivity extends FrameActivityBase implements FeedItemBinder.ItemClickListener, FeedItemBinder.ItemActionListener{

    public TextView headerTitle;
    public LoadMoreListView listView;

    /**
     * Paging cursor sent with each fetch: set to "0" on refresh and then replaced by the server's
     * next value, where "-1" marks the last page.
     */
    public String nextCursor = "";

    /**
     * Filled from the "title" extra; it is shown as the header text and copied into every reported
     * event as the channel.
     */
    public String channel = "";
    public String cateId = "";
    public String type = "";
    /**
     * Stays null when the activity was opened through startActivity, because that path sets no
     * "lbs" extra.
     */
    public String lbs = "";
    public String clipId = "";

    public ViewStub loadFailedStub;

    public FeedItemBinder.ClickOptions feedState;
    public FeedListController<MixFeedItemBvo> listAdapter;

    public ZhiyueModel model;

    /**
     * Set in onResume and read in onPause to compute how long the page was visible.
     */
    public long resumeTime = 0L; //开始时间
    /**
     * Starts at -1, is set to 0 whenever the report timer is started, and rises by one on each
     * tick that finds nothing to send; a successful flush does not lower it, so the timer stops
     * once two empty ticks have been counted.
     */
    public int retryCount = -1; //无数据的轮询次数
    public Timer timer;
    public Handler handler;
    public ReportTimerTask timerTask;
    public Gson gson;
    /**
     * Records queued since the last flush; ReportTimerTask serializes and sends the whole list,
     * then clears it.
     */
    public List<ReportedData> reportedList;
    /**
     * Scratch objects filled by commitData and reportClick; resetModels replaces them before each
     * use, so a record already queued is never changed by a later one.
     */
    public ReportedData reportedData;

    public EventInfoBean eventInfo;
    public EiDataBean eiData;
    public EiSourceBean sourceBean;

    /**
     * Opens the list without a location, so lbs reaches zhipinJobItems as null.
     */
    public static void startActivity(final Context context, String clipId, String cateId,String type, String title ) {
        final Intent intent = new Intent(context, ZhipinHotJobActivity.class);
        intent.putExtra("cateId",cateId);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        intent.putExtra("clipId",clipId);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity but also passes a location string that is forwarded with every page
     * request.
     */
    public static void startActivityWithLbs(final Context context, String clipId, String cateId,String type, String title, String lbs ) {
        final Intent intent = new Intent(context, ZhipinHotJobActivity.class);
        intent.putExtra("cateId",cateId);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        intent.putExtra("lbs",lbs);
        intent.putExtra("clipId",clipId);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Devices without dark status bar text keep the default status bar, since white text on
        // the white bar would not be readable.
        if (!ImmersionBar.isSupportStatusBarDarkFont())
            return;

        //调整状态栏颜色和文本颜色
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Fresh instances are needed because commitData stores reportedData, and through it the other
     * three beans, in lists that outlive this call; reusing the old objects would rewrite records
     * already queued.
     */
    public final void resetModels() {
        sourceBean = null;
        sourceBean = new EiSourceBean();

        eventInfo = null;
        eventInfo = new EventInfoBean();

        reportedData = null;
        reportedData = new ReportedData();

        eiData = null;
        eiData = new EiDataBean();
    }

    //记录曝光数据，按位置去重后加入待上报集合
    public final synchronized void commitData(MixFeedItemBvo item) {
        String tempPos = "";
        try {
            // A null handler means no report timer is running, so the first exposure starts one
            // and resets the empty-tick count.
            if (handler == null) {
                handler = new Handler();
                handler.post(reportTask);
                retryCount = 0;
            }
            resetModels();
            if (reportedList == null) {
                reportedList = new ArrayList<>();
            }
            sourceBean.setPage("menuHome");
            // pos is the adapter position set by the item click handler; index groups positions in
            // blocks of 20, so position 45 gives index "2".
            sourceBean.setPos(item.getPostion()+ "");
            sourceBean.setIndex((item.getPostion() / 20) + "");
            sourceBean.setFrom("clipHome");
            sourceBean.setChannel(channel);
            eiData.setClipId(clipId);
            List<String> vidUrls = new ArrayList<>();
            List<String> imgIds = new ArrayList<>();
            // The item id comes from the job id when it is positive, otherwise from the article's
            // job info, otherwise from the article's own item id; images and videos are only
            // collected from an article, so a job-only item reports empty lists.
            if (item.getJob() != null && item.getJob().getJobId() > 0){
                eiData.setItemId(""+item.getJob().getJobId());
            }else if (item.getArticle() != null){
                if (item.getArticle().getJobInfo() != null){
                    eiData.setItemId(""+item.getArticle().getJobInfo().getJobId());
                }else {
                    eiData.setItemId(item.getArticle().getItemId());
                }

                if (item.getArticle().getVideos() != null && item.getArticle().getVideos().size() > 0){
                    for (VideoBvo video : item.getArticle().getVideos()) {
                        vidUrls.add(video.getMp4());
                    }
                }
                // Replaces the empty list with the article's image ids, which may be null.
                imgIds = item.getArticle().getImageIds();
            }

            eiData.setImages(imgIds);
            eiData.setVideos(vidUrls);

            // dsExt is derived from the item id, so it must be set after the id branches above.
            eiData.setDsExt(item.getDsExt(eiData.getItemId()));

            eventInfo.setT("900033");
            eventInfo.setS(sourceBean);
            eventInfo.setD(eiData);

            long timeStamp = System.currentTimeMillis();
            int ct = NetworkUtils.getNetworkType(this);
            reportedData.setCt(String.valueOf(timeStamp));
            reportedData.setNet(String.valueOf(ct));
            reportedData.setRs("ori");
            reportedData.setEid("10020");
            reportedData.setEt("2");
            reportedData.setEi(eventInfo);
            // tempPos keeps "" when no position was set; it is the key used below to drop a second
            // exposure at the same position.
            if (reportedData.getEi() != null && reportedData.getEi().getD() != null &&
                    reportedData.getEi().getS().getPos() != null && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
                tempPos = reportedData.getEi().getS().getPos();
            }

            // The model keeps a shared log of records already logged for this page, emptied after
            // every fetch in loadList; a record whose position is already present is dropped,
            // otherwise it goes to both the pending list and the shared log. Tapping position 3
            // twice after one load therefore queues one record.
            if (model.getJobSecondaryPageDsLogList() != null && model.getJobSecondaryPageDsLogList().size() > 0) {
                boolean isFind = false;
                List<ReportedData> floorLogList = model.getJobSecondaryPageDsLogList();

                for (int i = 0; i < floorLogList.size(); i++) {
                    ReportedData dl = floorLogList.get(i);
                    if (dl.getEi() != null && dl.getEi().getS() != null && dl.getEi().getS().getPos() != null) {
                        if (tempPos.equals(dl.getEi().getS().getPos())) {
                            isFind = true;
                            break;
                        }

                    }

                }
                if (!isFind) {
                    reportedList.add(reportedData);
                    model.getJobSecondaryPageDsLogList().add(reportedData);
                }
            } else {
                if (reportedList != null && reportedList.size() > 0) {
                    boolean isFind = false;
                    for (int i = 0; i < reportedList.size(); i++) {
                        ReportedData dl = reportedList.get(i);
                        model.getJobSecondaryPageDsLogList().add(dl);
                        if (dl.getEi() != null && dl.getEi().getS() != null && dl.getEi().getS().getPos() != null) {
                            if (tempPos.equals(dl.getEi().getS().getPos())) {
                                isFind = true;
                                break;
                            }

                        }
                    }
                    if (!isFind) {
                        reportedList.add(reportedData);
                        model.getJobSecondaryPageDsLogList().add(reportedData);
                    }

                } else {
                    // First record since the last flush with an empty shared log: queued without
                    // any position check.
                    reportedList.add(reportedData);
                    model.getJobSecondaryPageDsLogList().add(reportedData);
                }
            }

        } catch (Exception e) {
            Logger.debug("ZhipinHotJobActivity", "commitData error "+e);
        }
    }



    /**
     * Refresh restarts paging from cursor "0", and load-more continues from the stored cursor. The
     * shared log is emptied after every successful fetch, so positions can be reported again after
     * the list reloads.
     */
    public final void loadList(final boolean refresh) {
        new AsyncQuery<MixFeedBvo>() {
            @Override
            public void query(AsyncQuery<MixFeedBvo>.Result holder) throws Exception {
                try {
                    if (refresh) {
                        nextCursor = "0";
                    }
                    holder.data = model.zhipinJobItems(type,"-1",lbs,cateId,nextCursor);
                    model.cleanJobSecondaryPageDsLogList();
                } catch (Exception e) {
                    holder.error = e;
                    Logger.warn("ZhipinHotJobActivity","getList error ",e);
                }
            }

        }.setCallback(new AsyncQuery.QueryCallback<MixFeedBvo>() {
            @Override
            public void handle(Exception error, MixFeedBvo result, int source) {
                // The "-" footer from an earlier empty result is removed before the new result
                // decides whether it is needed again.
                listAdapter.stopLoading();
                if (listView.getListView().getFooterViewsCount() > 0) {
                    listView.getListView().removeFooterView(getFooterView("-"));
                }

                // With an error or no articles, a failed load-more on a list that already has
                // items only ends paging; a refresh, or a list with no items, clears the list and
                // shows the "-" footer instead.
                if (error != null || result == null || result.getArticles() == null || result.getArticles().size() == 0) {

                    if (listAdapter.getData().size() > 0 && !refresh) {
                        listAdapter.setHasMore(false);
                    } else {
                        listView.getListView().addFooterView(getFooterView("-"));
                        listAdapter.clear();
                        listAdapter.notifyChanged();
                        listAdapter.setEmptyText("");
                    }

                    return;

                } else {

                    if (result == null) {
                        return;
                    }
                    if (result.getArticles() == null) {
                        return;
                    }

                    // Stored before the list is updated so the next load-more asks for the page
                    // after this one.
                    nextCursor = result.getNext();
                    final String next = result.getNext();

                    final List<MixFeedItemBvo> data = result.getArticles();

                    if (refresh) {
                        if (data.size() > 0) {

                            listAdapter.setData(data);
                            // A next cursor of "-1" turns off further load-more calls.
                            listAdapter.setHasMore(!StringUtils.isEqual(next, "-1"));
                        } else {
                            listAdapter.clear();
                            listAdapter.notifyChanged();
                            listAdapter.setEmptyText("");
                        }

                    } else {
                        if (data.size() > 0) {
                            listAdapter.addData(data);
                            listAdapter.notifyChanged();
                        }
                        // hasMore is updated even when the page came back empty, so a "-1" cursor
                        // still ends paging.
                        listAdapter.setHasMore(!StringUtils.isEqual(next, "-1"));
                    }

                }

            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * Builds the same source and item fields as commitData, adds ce "doc", and sends the event at
     * once through reportEvent with "1" instead of queuing it for the batch timer.
     */
    public final void reportClick(MixFeedItemBvo item) {

        resetModels();

        eventInfo.setT("900033");
        sourceBean.setPage("menuHome");
        sourceBean.setFrom("clipHome");
        sourceBean.setCe("doc");
        sourceBean.setPos(item.getPostion()+ "");
        sourceBean.setIndex((item.getPostion() / 20) + "");
        sourceBean.setChannel(channel);
        eventInfo.setS(sourceBean);
        eiData.setClipId(clipId);

        List<String> vidUrls = new ArrayList<>();
        List<String> imgIds = new ArrayList<>();
        if (item.getJob() != null && item.getJob().getJobId() > 0){
            eiData.setItemId(""+item.getJob().getJobId());
        }else if (item.getArticle() != null){
            if (item.getArticle().getJobInfo() != null){
                eiData.setItemId(""+item.getArticle().getJobInfo().getJobId());
            }else {
                eiData.setItemId(item.getArticle().getItemId());
            }

            if (item.getArticle().getVideos() != null && item.getArticle().getVideos().size() > 0){
                for (VideoBvo video : item.getArticle().getVideos()) {
                    vidUrls.add(video.getMp4());
                }
            }
            imgIds = item.getArticle().getImageIds();
        }

        eiData.setImages(imgIds);
        eiData.setVideos(vidUrls);

        eiData.setDsExt(item.getDsExt(eiData.getItemId()));

        eventInfo.setD(eiData);

        Gson gson = new Gson();
        new EventReporter().reportEvent("1", "10020", gson.toJson(eventInfo));
    }

    /**
     * Sends elapsed visible time as dura; resuming at 1000 ms and pausing at 6000 ms reports
     * "5000". Failures are logged and do not interrupt onPause.
     */
    public final void reportDuration() {
        try {
            Logger.debug("ZhipinHotJobActivity", "onShowDuraCommit");
            EiSourceBean sourceBean = new EiSourceBean();
            sourceBean.setPage("menuHome");
            sourceBean.setChannel(channel);
            sourceBean.setFrom("clipHome");
            EventInfoBean eventInfo = new EventInfoBean();
            eventInfo.setT("900033");
            eventInfo.setS(sourceBean);
            EiDataBean eiData = new EiDataBean();
            eiData.setDura(System.currentTimeMillis() - resumeTime + "");
            eiData.setClipId(clipId);
            eventInfo.setD(eiData);

            Gson gson = new Gson();
            new EventReporter().reportEvent("4", "10020", gson.toJson(eventInfo));
        }catch (Exception e){
            Logger.warn("ZhipinHotJobActivity","onShowDuraCommit error ",e);
        }
    }

    /**
     * Posted through the Handler, then schedules ReportTimerTask with no delay and an 8000 ms
     * period, so the first flush runs immediately and the later ones run on the Timer's own
     * thread.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            try {
                timerTask = new ReportTimerTask();
                timer = new Timer();
                timer.schedule(timerTask, 0, 8000);
            } catch (Exception e) {
                Logger.error("ZhipinHotJobActivity", "Runnable task error ", e);
            }
        }
    };


    /**
     * Item actions from FeedItemBinder are accepted but ignored here.
     */
    @Override
    public void onFeedItemAction(MixFeedItemBvo item, int articleIndex, View header, MixFeedClickMeta clickMeta) {

    }

    @Override
    public void onFeedItemClick(MixFeedItemBvo item) {
        reportClick(item);
    }

    public final void initView() {
        // The back button is shown explicitly and closes the activity.
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle = findViewById(R.id.header_title);
        headerTitle.setText(channel);
        loadFailedStub = findViewById(R.id.zhj_job_list_load_failed_stub);
        listView = findViewById(R.id.zhj_job_list);
        final LoadMoreListView listView = this.listView;
        // Stamps the tapped item with its adapter position (0 when none is given), source page,
        // clip id and channel, queues the exposure, and only then lets FeedItemBinder handle
        // navigation, so the record is built from the stamped values.
        ItemClickHandler<MixFeedItemBvo> itemClickHandler = new ItemClickHandler<MixFeedItemBvo>() {
            @Override
            public void onItemClick(View view, MixFeedItemBvo feedItem, FeedAdapterBase.ItemPosition feedItemPosition) {
                if (feedItem == null) {
                    return;
                }
                feedItem.setPostion(feedItemPosition == null ? 0 : feedItemPosition.getPosition());
                feedItem.setFromPage("clip");
                feedItem.setFromClipId(clipId);

                feedItem.setPostion(feedItemPosition != null ? feedItemPosition.getPosition() : 0);

                feedItem.setChannel(channel);

                commitData(feedItem);

                // Created once and reused, with clicks enabled, for every later click.
                if (feedState == null) {
                    feedState = new FeedItemBinder.ClickOptions();
                    feedState.setEnabled(true);
                }

                // A new binder is made per click and given this activity as both click and action
                // listener.
                FeedItemBinder binder = new FeedItemBinder(ZhipinHotJobActivity.this);
                binder.setListeners(view, ZhipinHotJobActivity.this, ZhipinHotJobActivity.this);
                binder.onItemClick(view, feedItem, feedItemPosition, feedState);
            }
        };
        // Pull-to-refresh reloads from the first page and reaching the end appends the next page;
        // both go through loadList.
        FeedListController.LoadListener loadListener = new FeedListController.LoadListener() {
            @Override
            public void onLoadMore(List<Object> focusItem) {
                loadList(false);
            }

            @Override
            public void onRefresh(boolean enableRefresh) {
                loadList(true);
            }
        };
        // Each item picks its layout from FeedItemBinder, and a null item gets the invalid-item
        // layout so the list can still render it.
        listAdapter = new FeedListController<MixFeedItemBvo>(this, listView, null, itemClickHandler, loadListener) {
            @Override
            public int getItemLayout(MixFeedItemBvo item) {
                if (item != null) {
                    return FeedItemBinder.getLayoutId(item, true);
                } else {
                    return R.layout.feed_item_invalid;
                }
            }

            @Override
            public FeedAdapterBase.ViewHolder createViewHolder(View convertView, int viewType) {
                return new FeedItemBinder(ZhipinHotJobActivity.this).createViewHolder(convertView, viewType);
            }
        };
        // scrollState 1 is AbsListView's touch-scroll state; starting a drag restarts the report
        // timer if it has stopped.
        this.listView.setOnScrollListener(new LoadMoreListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (ZhipinHotJobActivity.this != null && !getActivity().isFinishing()) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        Logger.debug("ZhipinHotJobActivity", "在滑动  feed埋点");
                        try {
                            synchronized (ZhipinHotJobActivity.this) {
                                if (handler == null) {
                                    handler = new Handler();
                                    handler.post(reportTask);
                                    retryCount = 0;
                                }
                            }
                        } catch (Exception e) {
                            Logger.debug("ZhipinHotJobActivity", "exception=" + e);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reported on every pause, so one visit that is paused and resumed several times yields
        // several duration events.
        reportDuration();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume so the next duration covers only this visible stretch.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_zhipin_hot_job);

        applyDefaultStyle(false);

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // Extras are read before initView because initView shows channel as the title and the
        // click handler captures clipId and channel.
        cateId = getIntent().getStringExtra("cateId");
        type = getIntent().getStringExtra("type");
        channel = getIntent().getStringExtra("title");
        lbs = getIntent().getStringExtra("lbs");
        clipId = getIntent().getStringExtra("clipId");

        initView();

    }

    /**
     * Runs on the Timer's background thread every 8 seconds: sends all queued records as one batch
     * and clears the queue, or counts an empty tick.
     */
    public class ReportTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (ZhipinHotJobActivity.this) {
                try {
                    // Before the count reaches 2, a tick with queued records flushes them; once it
                    // reaches 2, the timer is shut down instead.
                    if (retryCount < 2) {
                        if (reportedList != null && reportedList.size() > 0) {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            String json = gson.toJson(reportedList);
                            new EventReporter().reportBatch(json);
                            Logger.debug("ZhipinHotJobActivity", "成功上报");
                            reportedList.clear();
                            Logger.debug("ZhipinHotJobActivity", "上报集合清空");
                        } else {
                            retryCount++;
                        }
                    } else {
                        // Cancels the timer and discards the handler so that the next commitData or
                        // touch scroll creates a new handler and timer and resets the count to 0.
                        if (timer != null) {
                            timer.cancel();

                        }
                        if (timerTask != null) {
                            timerTask = null;
                        }
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                } catch (Exception e) {
                    Logger.error("ZhipinHotJobActivity", "MyTimerTask run error ", e);
                }
            }
        }
    }

}
