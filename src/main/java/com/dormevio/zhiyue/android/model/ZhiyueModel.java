package com.dormevio.zhiyue.android.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ResumeBvo;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ZhipinResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.wellatro.bcommon.http.ApiSaveCookiesInterceptor;
import com.wellatro.bcommon.http.ApiSetCookiesInterceptor;

import org.apache.http.HttpException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.client.common.core.util.DraftAreaManager;
import app.common.base.core.util.Logger;
import app.data.store.KeyValueStore;
import app.http.HttpResponse;
import app.http.callback.BeanCallback;
import app.http.callback.HttpCallback;
import app.shared.client.base.view.helper.AsyncQuery;
import lib.net.callback.ResponseCallback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shared.client.core.app.api.host.config.ApiSettings;

/**
 * The app's data: each call is a form POST to /api/{name} on the current host, and its JSON
 * answer is read with Gson. Failures to reach the server are HttpException, answers that do not
 * read as the expected type are DataParserException.
 */
public class ZhiyueModel {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ApiSetCookiesInterceptor())
            .addInterceptor(new ApiSaveCookiesInterceptor())
            .build();
    private final Gson gson = new Gson();
    /** An answer whose data is text (an id or a path). */
    private static final Type TEXT_ANSWER = new TypeToken<CommonResponseWrapper<String>>() {}.getType();
    private User user;
    private int mABtest;

    /** Posts the name/value pairs in params to /api/{name} and returns the answer's text. */
    public String call(String name, String... params) throws HttpException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        Request request = new Request.Builder()
                .url(ApiSettings.currentHost.getValue() + "/api/" + name)
                .post(form.build())
                .build();
        if (KeyValueStore.getString("cookie", null) == null) {
            // Until the server's session cookie is kept, calls go one at a time, so that they all
            // share the one session the first call opens.
            synchronized (this) {
                return execute(name, request);
            }
        }
        return execute(name, request);
    }

    private String execute(String name, Request request) throws HttpException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " for " + name);
            }
            return response.body().string();
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** As call, with the answer read as type. */
    public <T> T call(Type type, String name, String... params) throws HttpException, DataParserException {
        String text = call(name, params);
        try {
            return gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new DataParserException("unreadable answer for " + name, e);
        }
    }

    /** The current user; the server makes an anonymous one for a new device. */
    public User getUser() {
        if (user == null) {
            try {
                queryUser();
            } catch (Exception e) {
                return null;
            }
        }
        return user;
    }

    public User queryUser() throws HttpException, DataParserException {
        user = call(User.class, "user/me");
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? null : u.getId();
    }

    /** This device's Android id. */
    public String getDeviceId() {
        return Settings.Secure.getString(ZhiyueApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isUserAnonymous() {
        User u = getUser();
        return u == null || u.isAnonymous();
    }

    public boolean isMe(String userId) {
        String me = getUserId();
        return me != null && me.equals(userId);
    }

    /** 1 when the user is in the UX test group, as the app's start-up data sets it. */
    public int isUxAbtest() {
        return mABtest;
    }

    public void setmABtest(int abTest) {
        mABtest = abTest;
    }

    /** Asks the server to show a test popup of a type: 1 coupons, 2 commentators, 3 hot list. */
    public ZhipinResult showTestPopup(String type) throws HttpException, DataParserException {
        return call(ZhipinResult.class, "popup/test", "type", type);
    }
    /** Signs in (or binds) phone; the answer is the signed-in user, kept as the current one. */
    public User login(String phone) throws HttpException, DataParserException {
        User signedIn = call(User.class, "user/login", "phone", phone);
        if (signedIn != null && signedIn.getId() != null) {
            user = signedIn;
        }
        return signedIn;
    }

    // Coupons (tickets)
    public VoTicket getTicket(long ticketId, String sid) throws HttpException, DataParserException {
        return call(VoTicket.class, "ticket/get", "ticketId", String.valueOf(ticketId), "sid", sid);
    }

    public List<VoTicket> ticketList(int type) throws HttpException, DataParserException {
        CommonTicketList list = call(CommonTicketList.class, "ticket/list", "type", String.valueOf(type));
        return list == null ? null : list.data;
    }

    public MyTicketList corporateTicketsList(long next, int size, String userId) throws HttpException, DataParserException {
        return call(MyTicketList.class, "ticket/corporate/list", "next", String.valueOf(next), "size", String.valueOf(size), "userId", userId);
    }

    public NormalResultCode createTicket(PostTicket t) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/create", ticketForm(t));
    }

    public NormalResultCode ticketEditInfo(PostTicket t) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/edit", ticketForm(t));
    }

    private static String[] ticketForm(PostTicket t) {
        return new String[]{"ticketId", String.valueOf(t.getTicketId()), "title", t.getTitle(), "slogan", t.getSlogan(),
                "price", t.getTitle() == null ? null : String.valueOf(t.getPrice()), "rawPrice", t.getTitle() == null ? null : String.valueOf(t.getRawPrice()),
                "introduce", t.getIntroduce(), "images", t.getImages(), "shopName", t.getShopName(),
                "address", t.getAddress(), "lbs", t.getLbs(), "telephone", t.getTelephone()};
    }

    public NormalResultCode openTicket(long ticketId, int status) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/open", "ticketId", String.valueOf(ticketId), "status", String.valueOf(status));
    }

    public TicketBuyResult ticketBuy(long ticketId) throws HttpException, DataParserException {
        return call(TicketBuyResult.class, "ticket/buy", "ticketId", String.valueOf(ticketId));
    }

    public NormalResultCode ticketQuerySell(String sellId) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/sell/query", "sellId", sellId);
    }

    public NormalResultCode ticketConfirm(String sellId, long ticketId) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/confirm", "sellId", sellId, "ticketId", String.valueOf(ticketId));
    }

    public NormalResultCode ticketRefund(String sellId, long ticketId) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/refund", "sellId", sellId, "ticketId", String.valueOf(ticketId));
    }

    public TicketReport ticketReportList(long ticketId, int status, String next, int size) throws HttpException, DataParserException {
        return call(TicketReport.class, "ticket/report", "ticketId", String.valueOf(ticketId), "status", String.valueOf(status), "next", next, "size", String.valueOf(size));
    }

    public ScanTicketResult ticketScan(String sellId) throws HttpException, DataParserException {
        return call(ScanTicketResult.class, "ticket/scan", "sellId", sellId);
    }

    public ClerkResult ticketClerks() throws HttpException, DataParserException {
        return call(ClerkResult.class, "ticket/clerks");
    }

    public ClerkBean ticketsAddClerk(String phone) throws HttpException, DataParserException {
        return call(ClerkBean.class, "ticket/clerk/add", "phone", phone);
    }

    public NormalResultCode ticketsRemoveClerk(long clerkUserid) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/clerk/remove", "clerkUserid", String.valueOf(clerkUserid));
    }

    public NormalResultCode ticketsEditBusinessVerify(String name, String phone) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "ticket/business/verify", "name", name, "phone", phone);
    }

    /** The coupon guide page on the current server. */
    public String getTicketGuide() {
        return ApiSettings.currentHost.getValue() + "/ticket/guide.html";
    }

    private static class CommonTicketList {
        List<VoTicket> data;
    }

    // video: template and effect files
    public String videoTemplateFile(String id) throws HttpException {
        return call("video/template/file", "id", id);
    }

    public String videoEffectFile(String id) throws HttpException {
        return call("video/effect/file", "id", id);
    }

    // local services and shops
    public CommonResponseWrapper<ServiceInfoResultMeta> getServiceInfo(long serviceId, int type) throws HttpException, DataParserException {
        return call(new TypeToken<CommonResponseWrapper<ServiceInfoResultMeta>>() {}.getType(), "service/info",
                "serviceId", String.valueOf(serviceId), "type", String.valueOf(type));
    }

    /** The user's shops, size of them from offset. */
    public OrderItemMetas getOrderItems(String offset, String size) throws HttpException, DataParserException {
        return call(OrderItemMetas.class, "shop/items", "offset", offset, "size", size);
    }

    public CommonResponseWrapper<OrderItemMeta> createShop(String title, String areaName) throws HttpException, DataParserException {
        return call(new TypeToken<CommonResponseWrapper<OrderItemMeta>>() {}.getType(), "shop/create", "title", title, "areaName", areaName);
    }

    /** Publishes a service from its JSON (ReleaseServiceMeta); data is the new service's id. */
    public CommonResponseWrapper<String> ReleaseService(String json) throws HttpException, DataParserException {
        return call(TEXT_ANSWER, "service/release", "body", json);
    }

    public CommonResponseWrapper<String> EditService(String json) throws HttpException, DataParserException {
        return call(TEXT_ANSWER, "service/edit", "body", json);
    }

    /** Stores a picture on the server and returns its path there. */
    public String uploadImage(byte[] data) throws HttpException, DataParserException {
        CommonResponseWrapper<String> answer = call(TEXT_ANSWER,
                "image/upload", "data", Base64.getEncoder().encodeToString(data));
        if (answer == null || answer.getCode() != 0) {
            throw new HttpException("image upload refused");
        }
        return answer.getData();
    }

    /** Uploads the device's pictures and returns every picture's server path, joined by separator. Runs off the main thread. */
    public String uploadImages(ContentResolver resolver, List<ImageDraftImpl> images, String separator) throws Exception {
        StringBuilder paths = new StringBuilder();
        for (ImageDraftImpl image : images) {
            String path = image.getPath();
            if (image.isLocal()) {
                Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
                try (InputStream in = resolver.openInputStream(uri)) {
                    path = uploadImage(in.readAllBytes());
                }
            }
            paths.append(paths.length() > 0 ? separator : "").append(path);
        }
        return paths.toString();
    }

    // personal home pages: users, their services, order items and showcase
    /** The keeper of the signed-in user: the model itself. */
    public ZhiyueModel getUserManager() {
        return this;
    }

    public User getUserInfo(String userId) throws HttpException, DataParserException {
        return call(User.class, "user/info", "userId", userId);
    }

    /** Counts a visit to the user's page; answers the user's counts as text. */
    public String userStatistics(String userId) throws HttpException {
        return call("user/statistics", "userId", userId);
    }

    public ServiceList getMyServiceList(String userId, int type, String next, String size,
            String signature, String token) throws HttpException, DataParserException {
        return call(ServiceList.class, "homepage/services",
                "userId", userId, "type", String.valueOf(type), "next", next, "size", size, "signature", signature, "token", token);
    }

    public OrderItemMetas getUserOrderItems(String userId, String next, String size) throws HttpException, DataParserException {
        return call(OrderItemMetas.class, "homepage/orderItems", "userId", userId, "next", next, "size", size);
    }

    /** The signed-in user's shops ("shop") or goods ("goods") a showcase card can show. */
    public List<ShowCase> showCaseCandidates(String type) throws HttpException, DataParserException {
        return call(new TypeToken<List<ShowCase>>() {}.getType(), "showcase/candidates", "type", type);
    }

    public ZhipinResult saveShowCase(String json) throws HttpException, DataParserException {
        return call(ZhipinResult.class, "showcase/save", "showCases", json);
    }

    // posting: comments and articles
    /**
     * A comment on an article, or a reply to comment replyId ("0" for none); images and video are
     * the server paths of its picture and video (null for none).
     */
    public ActionMessage postComment(String articleId, String itemId, String replyId, String text,
            String images, String video) throws HttpException, DataParserException {
        return call(ActionMessage.class, "comment/post", "articleId", articleId, "itemId", itemId,
                "replyId", replyId, "text", text, "images", images, "video", video);
    }

    /**
     * An article to a clip; images are the server paths of its pictures, joined by ",", and lbs the
     * picked place's "lng,lat" (null for none).
     */
    public ActionMessage postArticle(String clipId,
            TougaoDraft d, String images, String lbs) throws HttpException, DataParserException {
        Contact c = d.getContact();
        ItemLink link = d.getItemLink();
        return call(ActionMessage.class, "article/post", "clipId", clipId,
                "title", d.getTitle(), "text", d.getPostText(), "images", images, "anonymity", d.getIsAnonymity(),
                "identify", d.getIdentify(), "issueId", d.getIssueId(), "tagId", d.getTagId(), "atUserIds", d.getAtUserIds(),
                "phone", c == null ? null : c.getPhone(), "address", c == null ? null : c.getAddress(), "lbs", lbs,
                "linkUrl", link == null ? null : link.getLinkUrl(), "linkTitle", link == null ? null : link.getLinkTitle());
    }

    /**
     * Media posted to a clip from the composer the camera and the picker end on; images are the
     * media's server paths joined by ",", with the type, template and effect they were made with.
     */
    public ActionMessage postMedia(String clipId, String title, String text, String images,
            String type, String templateId, String effectId) throws HttpException, DataParserException {
        return call(ActionMessage.class, "article/post", "clipId", clipId, "title", title, "text", text,
                "images", images, "type", type, "templateId", templateId, "effectId", effectId);
    }

    /** Per-clip compose form settings (clipId -1: the default). */
    public List<PostArticleConfigMeta> getPostArticleConfigMeta()
            throws HttpException, DataParserException {
        return call(new TypeToken<List<PostArticleConfigMeta>>() {}.getType(),
                "post/config");
    }

    public List<VideoRuleDefineBean> getVideoRuleDefineList(String type)
            throws HttpException, DataParserException {
        return call(new TypeToken<List<VideoRuleDefineBean>>() {}.getType(),
                "video/rule/list", "type", type);
    }

    private ClipMetaList appClips;

    /** The app's clips, asked once; null while the server can't be reached. */
    public ClipMetaList getAppClips() {
        if (appClips == null) {
            try {
                appClips = call(ClipMetaList.class, "clip/list");
            } catch (HttpException | DataParserException e) {
                return null;
            }
        }
        return appClips;
    }

    public String getClipPlugin(String clipId) {
        ClipMetaList clips = getAppClips();
        ClipMeta clip = clips == null ? null : clips.getClip(clipId);
        return clip == null ? null : clip.getPlugin();
    }

    /** Topics of a clip: type "hot", from offset, size of them. */
    public TopicAttentionMain subjectList(String type, int offset,
            int size, String clipId) throws HttpException, DataParserException {
        return call(TopicAttentionMain.class, "subject/list",
                "type", type, "offset", String.valueOf(offset), "size", String.valueOf(size), "clipId", clipId);
    }

    public CommonResponseWrapper<UserSelfHtmlBvo> datingUserSelfHtml()
            throws HttpException, DataParserException {
        return call(new TypeToken<CommonResponseWrapper<UserSelfHtmlBvo>>() {}.getType(),
                "dating/userSelfHtml");
    }

    public CommonResponseWrapper<String> telSendSms(String phone) throws HttpException, DataParserException {
        return call(TEXT_ANSWER, "tel/sendSms", "phone", phone);
    }

    public CommonResponseWrapper<String> telVerifyCode(String phone, String code) throws HttpException, DataParserException {
        return call(TEXT_ANSWER, "tel/verifyCode", "phone", phone, "code", code);
    }

    public Contact getContact() throws HttpException, DataParserException {
        return call(Contact.class, "contact/get");
    }

    /** A null field is left as it is. */
    public Contact updateContact(String name, String address, String phone)
            throws HttpException, DataParserException {
        return call(Contact.class, "contact/update",
                "name", name, "address", address, "phone", phone);
    }

    /** Nothing here reads the draft area keeper. */
    public void setDraftAreaManager(DraftAreaManager manager) {
    }

    /** The address's title, picture and type, as a link to repost. */
    public void resolveUrl(Context context, String url, HttpCallback callback) {
        callBack(callback, "link/resolve", "url", url);
    }

    /** Whether the user may post to the clip: result 1 with a message or jsapi link when not. */
    public void canContrib(Context context, String clipId, HttpCallback callback) {
        callBack(callback, "clip/canContrib", "clipId", clipId);
    }

    // jobs and résumés (zhipin) and companies
    /** The jobs menu for a role: 1 hiring, 2 seeking work. */
    public CommonResponseWrapper<List<InitMenuBvo>> zhipinInit(String type) throws HttpException, DataParserException {
        return call(new TypeToken<CommonResponseWrapper<List<InitMenuBvo>>>() {}.getType(), "zhipin/init", "type", type);
    }

    /** The job categories (a CategoryBean), to the callback. */
    public void jobCategory(Activity activity, ResponseCallback callback) {
        callBack(callback, "zhipin/job/category");
    }

    /** The job categories the seeker wants to see, ids each followed by ";". */
    public JobActionResult zhipinResumeUpdateCate(String categoryIds) throws HttpException, DataParserException {
        return call(JobActionResult.class, "zhipin/resume/updateCate", "categoryIds", categoryIds);
    }

    public FormJobBvo zhipinFormJob() throws HttpException, DataParserException {
        return call(FormJobBvo.class, "zhipin/job/form");
    }

    /** Posts a job; data is the new job's id. */
    public CommonResponseWrapper<String> zhipinJobSave(JobBvo job) throws HttpException, DataParserException {
        return call(TEXT_ANSWER, "zhipin/job/save", "job", gson.toJson(job));
    }

    /** A page of jobs of a type and category from cursor next ("0" first); the answer's next is "-1" after the last. */
    public MixFeedBvo zhipinJobItems(String type, String status, String lbs, String cateId, String next) throws HttpException, DataParserException {
        return call(MixFeedBvo.class, "zhipin/job/items",
                "type", type, "status", status, "lbs", lbs, "cateId", cateId, "next", next);
    }

    private final List<ReportedData> jobSecondaryPageDsLog = new CopyOnWriteArrayList<>();

    /** The exposure records the jobs feed has logged since its last page load. */
    public List<ReportedData> getJobSecondaryPageDsLogList() {
        return jobSecondaryPageDsLog;
    }

    public void cleanJobSecondaryPageDsLogList() {
        jobSecondaryPageDsLog.clear();
    }

    public void zhipinResumeSave(Activity activity, ResumeBvo resume, ResponseCallback callback) {
        callBack(callback, "zhipin/resume/save", "resume", gson.toJson(resume));
    }

    /** Whether the résumé may be recommended to employers: 1 yes, 0 no. */
    public void resumeSetFlag(Activity activity, int flag, ResponseCallback callback) {
        callBack(callback, "zhipin/resume/flag", "flag", String.valueOf(flag));
    }

    /** Companies whose name holds keyword (a SearchCompanyResult), to the callback. */
    public void searchCompany(Activity activity, String keyword, HttpCallback callback) {
        callBack(callback, "corporate/search", "keyword", keyword);
    }

    /** Makes the user a company account: result 0 done, 1 when the company's data is needed first. */
    public NormalResultCode corporateUplevel(String userId) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "corporate/uplevel", "userId", userId);
    }

    /** Saves the signed-in user's company. */
    public NormalResultCode corporateSave(String name, String telephone, String address) throws HttpException, DataParserException {
        return call(NormalResultCode.class, "corporate/save", "name", name, "telephone", telephone, "address", address);
    }

    public VoCorporateProfile corporateProfile(String userId, String lbs) throws HttpException, DataParserException {
        return call(VoCorporateProfile.class, "corporate/profile", "userId", userId, "lbs", lbs);
    }

    private final UserActivitysManager userActivitysManager = new UserActivitysManager(this);

    public UserActivitysManager getUserActivitysManager() {
        return userActivitysManager;
    }

    /** Calls name off the main thread and hands the answer, read as the callback's bean, to it on the main thread. */
    private void callBack(HttpCallback callback, String name, String... params) {
        new AsyncQuery<lib.net.Response>() {
            @Override
            public void query(Result result) throws Exception {
                String text = call(name, params);
                Class type = callback.parserResultBean();
                result.data = new lib.net.Response(true, type == null ? text : gson.fromJson(text, type), text);
            }
        }.setCallback((error, response, source) -> {
            try {
                callback.onResponse(error == null ? response : new lib.net.Response(false, null, String.valueOf(error.getMessage())));
            } catch (Exception e) {
                Logger.error("ZhiyueModel", name + " callback failed", e);
            }
        }).execute();
    }

    // city choice: region data, switching the app (portal) and the app's start-up data
    /** Set when the user's app changed, so the user is asked for again after start-up. */
    public boolean mayRegionCovered;
    private AppStartup startup;
    private BuildParam buildParam;

    public CommonResponseWrapper<com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta> getAppListAndRegion(
            String appId, String lbs, String type) throws HttpException, DataParserException {
        return call(new TypeToken<CommonResponseWrapper<com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta>>() {}.getType(),
                "app/region", "appId", appId, "lbs", lbs, "type", type);
    }

    /** Moves the user to another app on the server; the callback hears the answer on the main thread. */
    public void portalSetApp(Activity activity, String appId,
                             BeanCallback<VoActionResult> callback) {
        new AsyncQuery<VoActionResult>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = call(callback.parserResultBean(), "portal/setApp", "appId", appId);
            }
        }.setCallback((error, data, source) -> {
            if (error == null && data != null && "0".equals(data.getCode())) {
                mayRegionCovered = true;
            }
            try {
                callback.onResponse(new HttpResponse(error == null, data, error == null ? null : error.getMessage()));
            } catch (IOException e) {
                Logger.error("ZhiyueModel", "portalSetApp callback error", e);
            }
        }).execute();
    }

    public AppStartup appStartup(String appId, boolean withBuild, int width, int height,
            String bigCityAreaId) throws HttpException, DataParserException {
        startup = call(AppStartup.class, "app/startup", "appId", appId,
                "withBuild", String.valueOf(withBuild), "width", String.valueOf(width), "height", String.valueOf(height),
                "bigCityAreaId", bigCityAreaId);
        return startup;
    }

    /** Takes the build settings of the last start-up data, and the app's clips. */
    public void initAppStartupFetchLocal() {
        if (startup != null && startup.getBuildParam() != null) {
            buildParam = startup.getBuildParam();
        }
        appClips = null;
        getAppClips();
    }

    public BuildParam getBuildParam() {
        return buildParam;
    }

    // start-up data nothing here reads
    public void setHomebanner(boolean homebanner) {
    }

    public void setScoreTaskList(List<String> scoreTaskList) {
    }

    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, int width, int height)
            throws HttpException, DataParserException {
        return queryUser();
    }
}
