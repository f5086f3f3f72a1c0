/*
 * Receives a deep link delivered through a LinkedME LinkProperties extra and routes it to an
 * in-app screen chosen by the "serviceKey" control parameter. The activity finishes right away.
 * When a serviceKey is present, its Handler keeps polling the login state every second; once the
 * user is logged in it waits a further half second, reports the entry event and opens the target.
 * The control parameters and serviceKey stored in fields during onCreateActivity are the state
 * that the later handler messages read.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.google.gson.Gson;
import com.microquation.linkedme.android.util.LinkProperties;

import lib.app.base.core.util.ArticleOpener;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import lib.app.base.core.ui.AccountManager;
import lib.app.base.core.ui.activity.web.LinkNavigator;
import base.app.core.common.view.task.EventReporter;
import lib.app.base.core.ui.link.LinkOpener;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkedMEMiddleActivity extends ZhiyueActivity {
    public static final String TAG = LinkedMEMiddleActivity.class.getName();

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, normally
     * the main thread, and its messages run there.
     */
    public MessageHandler handler = new MessageHandler();
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;

    public String serviceKey;
    public HashMap<String, String> linkParams;

    /**
     * Replaces both beans, so no field set by an earlier report carries into the next one.
     */
    public final void resetBeans() {
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * Fills the source fields, nests the source bean in the event bean, serializes it with Gson
     * and submits it with fixed event codes.
     */
    public final void reportEntry(String dsExt) {
        resetBeans();
        eiSource.setOs("3");
        eiSource.setF("1");
        eiSource.setOsd(dsExt);
        eventInfo.setS(eiSource);
        eventInfo.setTo("yd");

        Gson gson = new Gson();
        new EventReporter().report("5", "10014", gson.toJson(eventInfo));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        if (getIntent() != null) {
            LinkProperties lp = getIntent().getParcelableExtra("lmLinkProperties");
            if (lp != null) {
                Logger.verbose(TAG, "Channel " + lp.getChannel());
                Logger.verbose(TAG, "control params " + lp.getControlParams());
                Logger.verbose(TAG, "link(深度链接) " + lp.getLMLink());
                Logger.verbose(TAG, "是否为新安装 " + lp.isLMNewUser());
                // The control params may be null; then nothing is scheduled and the activity just
                // finishes.
                linkParams = lp.getControlParams();


                if (linkParams != null) {
                    serviceKey = linkParams.get("serviceKey");
                    // Routing waits for login: message 2 is first posted after one second.
                    if (StringUtils.isNotEmpty(serviceKey)) {
                        //等待登陆成功
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }

        // Finish runs on every path. Queued handler messages still run afterwards and use this
        // finished activity as the context for starting screens.
        finish();
    }

    /**
     * Handles two message codes. Code 2 polls login, re-posting itself every 1000 ms until the
     * user is logged in, then posts 1 after 500 ms. Code 1 reports and routes the link once.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Logger.debug(TAG, " handleMessage  what：" + msg.what);
            switch (msg.what) {
                case 2:
                    // There is no retry limit; polling continues until login succeeds.
                    boolean isLogin = ((AccountManager.getInstance().isLogin()));
                    Logger.info(TAG, "empty msg " + isLogin);
                    if (isLogin) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;

                case 1:
                    Logger.debug(TAG, " handleMessage  key：" + serviceKey);
                    Logger.debug(TAG, " handleMessage  serviceKey：" + linkParams.get("serviceKey"));
                    // dsExt wins over trace: only one entry report is sent, and none if both are
                    // empty.
                    String dsExt = linkParams.get("dsExt");
                    String trace = linkParams.get("trace");
                    if (!TextUtils.isEmpty(dsExt)) {
                        reportEntry(dsExt);
                        Logger.debug("测试消息通知", "linkme返回了trace上报了 dsExt=" + dsExt);
                    } else if (!TextUtils.isEmpty(trace)) {
                        reportEntry(trace);
                        Logger.debug("测试消息通知", "linkme返回了trace上报了 trace=" + trace);
                    }

                    // Each known key maps to one destination; an unknown non-empty key does
                    // nothing after the report.
                    if (StringUtils.isEqual(serviceKey, "localeservice")) {
                        ServiceDetailInfoActivity.start(LinkedMEMiddleActivity.this, null, linkParams.get("id"));
                    } else if (StringUtils.isEqual(serviceKey, "profier")) {
                        FixNavActivity.startWithTab(LinkedMEMiddleActivity.this, 2);
                    } else if (StringUtils.isEqual(serviceKey, "ql")) {
                        // "ql" and "article" take the same path: open the article id flagged as
                        // coming from a link, and commit a view statistic for it.
                        Logger.info(TAG, "linkedme article 1");
                        String id = linkParams.get("id");
                        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                        linkParam.isLinkMoChuang = true;
                        new ArticleOpener(LinkedMEMiddleActivity.this, linkParam).open(id, false, 1);
                        StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntry(ViewArticleCommiter.OtherEntry.MLINK, id, 1, ViewArticleCommiter.CatType.UNKNOW));
                    } else if (StringUtils.isEqual(serviceKey, "article")) {
                        // 文章
                        Logger.info(TAG, "linkedme article 2");
                        String id = linkParams.get("id");
                        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                        linkParam.isLinkMoChuang = true;
                        new ArticleOpener(LinkedMEMiddleActivity.this, linkParam).open(id, false, 1);
                        StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntry(ViewArticleCommiter.OtherEntry.MLINK, id, 1, ViewArticleCommiter.CatType.UNKNOW));
                    } else if (StringUtils.isEqual(serviceKey, "vote")) {
                        // 投票
                        String id = linkParams.get("id");
                        if (StringUtils.isNotEmpty(id)) {
                            // The id carries a URL-encoded address, which is decoded before
                            // opening.
                            String url = URLDecoder.decode(id);
                            LinkNavigator.openUrl(LinkedMEMiddleActivity.this, url, "");
                        }
                    } else if (StringUtils.isEqual(serviceKey, "ticket")) {
                        try {
                            // id holds "ticketId[,sid]": "42,7" gives ticket 42 and sid "7", while
                            // "42" gives sid "". A non-numeric ticket id or a missing id throws,
                            // and the exception is caught and logged below.
                            String paramId = linkParams.get("id");
                            Logger.debug(TAG, "key=ticket  paramId : " + paramId);
                            String ticketId = "";
                            String sid = "";
                            String[] paramIdArr = paramId.split(",");
                            if (paramIdArr != null && paramIdArr.length > 0) {
                                ticketId = paramIdArr[0];
                                if (paramIdArr.length > 1) {
                                    sid = paramIdArr[1];
                                }

                                Logger.debug(TAG, "key=ticket  id : " + ticketId + "  sid : " + sid);
                                if (StringUtils.isNotEmpty(ticketId)) {
                                    TicketDetailsActivity.start(LinkedMEMiddleActivity.this, Long.valueOf(ticketId), 0, sid);
                                }
                            }

                        } catch (Exception e) {
                            Logger.error(TAG, " key=ticket error ", e);
                        }

                    } else if (StringUtils.isEqual(serviceKey, "url")) {
                        try {
                            // The id is passed unchanged as the target of a "url" link.
                            String id = linkParams.get("id");
                            if (StringUtils.isNotEmpty(id)) {
                                LinkOpener.open(LinkedMEMiddleActivity.this, new LinkBvo("url", id));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, " key=url error ", e);
                        }
                    } else if(StringUtils.isEqual(serviceKey, "links")) {
                        // Here id holds a JSON array of links, which gotoLinks opens in order.
                        String id = linkParams.get("id");
                        gotoLinks(id);
                    } else if (StringUtils.isEmpty(serviceKey)) {
                        if (!AccountManager.getInstance().isLogin()) {
                            Logger.info(TAG, "linkedme default 2");
                            startActivity(new Intent(LinkedMEMiddleActivity.this, FixNavActivity.class));
                        } else {
                            Logger.info(TAG, "linkedme default 1");
                        }
                    }
                    break;

            }
        }
    }

    /**
     * 依次打开 JSON 数组中的每个链接
     */
    public final void gotoLinks(String id) {
        try {
            Logger.debug(TAG, "gotoLinks  json:" + id);
            if (StringUtils.isEmpty(id)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(id);
            if (jsonArray == JSONObject.NULL) {
                Logger.info(TAG, "gotoLinks data is null");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String key = jsonArray.getJSONArray(i).getString(0);
                        String val = jsonArray.getJSONArray(i).getString(1);
                        Logger.debug(TAG, "gotoLinks  key: " + key + "   val: " + val);
                        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(val)) {
                            LinkOpener.open(this, new LinkBvo(key, val));
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "gotoLinks for error ", e);
                    }

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, " gotoLinks error ", e);
        }
    }

}
