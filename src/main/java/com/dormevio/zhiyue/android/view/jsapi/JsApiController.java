/*
 * Routes bridge URLs from a web page to native handlers. The constructor builds one handler object
 * per bridge function and stores each in a map keyed by its function name. Many handlers also
 * receive an activity request code derived from a caller-supplied base. runJsApiUrl and
 * runJsApiUrlWithCallback strip the query, use the first path segment to pick a handler, then
 * initialise, prepare and run it. The hosting screen must forward its lifecycle and activity
 * results: onResume and onPause reach every registered handler, and onActivityResult routes each
 * result code back to the handler that owns it.
 */
package com.dormevio.zhiyue.android.view.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;

import app.common.core.client.util.Logger;
import app.common.core.client.util.StringUtils;
import app.common.core.client.util.callback.GeneralCallback;
import app.common.core.client.view.YouzanJsApi;
import app.common.core.client.view.jsapi.AddressJsApi;
import app.common.core.client.view.jsapi.AlertJsApi;
import app.common.core.client.view.jsapi.AppInfoJsApi;
import app.common.core.client.view.jsapi.ArticleJsApi;
import app.common.core.client.view.jsapi.ArticlePostJsApi;
import app.common.core.client.view.jsapi.AudioJsApi;
import app.common.core.client.view.jsapi.BackJsApi;
import app.common.core.client.view.jsapi.BadgeJsApi;
import app.common.core.client.view.jsapi.BatteryJsApi;
import app.common.core.client.view.jsapi.BluetoothJsApi;
import app.common.core.client.view.jsapi.BottomBarJsApi;
import app.common.core.client.view.jsapi.BrightnessJsApi;
import app.common.core.client.view.jsapi.CacheJsApi;
import app.common.core.client.view.jsapi.CalendarJsApi;
import app.common.core.client.view.jsapi.CallPhoneJsApi;
import app.common.core.client.view.jsapi.CameraJsApi;
import app.common.core.client.view.jsapi.CartJsApi;
import app.common.core.client.view.jsapi.ChannelJsApi;
import app.common.core.client.view.jsapi.ChatJsApi;
import app.common.core.client.view.jsapi.CheckInJsApi;
import app.common.core.client.view.jsapi.ClipboardJsApi;
import app.common.core.client.view.jsapi.CloseJsApi;
import app.common.core.client.view.jsapi.CommentJsApi;
import app.common.core.client.view.jsapi.ConfirmJsApi;
import app.common.core.client.view.jsapi.ContactJsApi;
import app.common.core.client.view.jsapi.ControllerJsApi;
import app.common.core.client.view.jsapi.CookieJsApi;
import app.common.core.client.view.jsapi.CopyJsApi;
import app.common.core.client.view.jsapi.CouponJsApi;
import app.common.core.client.view.jsapi.CropJsApi;
import app.common.core.client.view.jsapi.DeviceInfoJsApi;
import app.common.core.client.view.jsapi.DialogJsApi;
import app.common.core.client.view.jsapi.DownloadJsApi;
import app.common.core.client.view.jsapi.EmotionJsApi;
import app.common.core.client.view.jsapi.EnvironmentJsApi;
import app.common.core.client.view.jsapi.EvaluateJsApi;
import app.common.core.client.view.jsapi.ExtraJsApi;
import app.common.core.client.view.jsapi.FavoriteJsApi;
import app.common.core.client.view.jsapi.FeedbackJsApi;
import app.common.core.client.view.jsapi.FileJsApi;
import app.common.core.client.view.jsapi.FloatWindowJsApi;
import app.common.core.client.view.jsapi.FollowJsApi;
import app.common.core.client.view.jsapi.FontJsApi;
import app.common.core.client.view.jsapi.ForumJsApi;
import app.common.core.client.view.jsapi.GalleryJsApi;
import app.common.core.client.view.jsapi.GroupChatJsApi;
import app.common.core.client.view.jsapi.GroupJsApi;
import app.common.core.client.view.jsapi.GroupShareJsApi;
import app.common.core.client.view.jsapi.HistoryJsApi;
import app.common.core.client.view.jsapi.ImageEditJsApi;
import app.common.core.client.view.jsapi.ImageJsApi;
import app.common.core.client.view.jsapi.ImagePickJsApi;
import app.common.core.client.view.jsapi.ImageUploadJsApi;
import app.common.core.client.view.jsapi.ImageViewerJsApi;
import app.common.core.client.view.jsapi.InviteJsApi;
import app.common.core.client.view.jsapi.JsApi;
import app.common.core.client.view.jsapi.KeyboardJsApi;
import app.common.core.client.view.jsapi.LikeJsApi;
import app.common.core.client.view.jsapi.LiveJsApi;
import app.common.core.client.view.jsapi.LoadingJsApi;
import app.common.core.client.view.jsapi.LocationJsApi;
import app.common.core.client.view.jsapi.LoginJsApi;
import app.common.core.client.view.jsapi.LogoutJsApi;
import app.common.core.client.view.jsapi.LotteryJsApi;
import app.common.core.client.view.jsapi.MainJsApi;
import app.common.core.client.view.jsapi.MapJsApi;
import app.common.core.client.view.jsapi.MediaPickerJsApi;
import app.common.core.client.view.jsapi.MenuJsApi;
import app.common.core.client.view.jsapi.MessageCenterJsApi;
import app.common.core.client.view.jsapi.MessageDetailJsApi;
import app.common.core.client.view.jsapi.MessageJsApi;
import app.common.core.client.view.jsapi.MessageListJsApi;
import app.common.core.client.view.jsapi.NavigateJsApi;
import app.common.core.client.view.jsapi.NetworkJsApi;
import app.common.core.client.view.jsapi.NotificationJsApi;
import app.common.core.client.view.jsapi.OpenAppJsApi;
import app.common.core.client.view.jsapi.OpenUrlJsApi;
import app.common.core.client.view.jsapi.OrderJsApi;
import app.common.core.client.view.jsapi.OrientationJsApi;
import app.common.core.client.view.jsapi.PageJsApi;
import app.common.core.client.view.jsapi.PayJsApi;
import app.common.core.client.view.jsapi.PaymentJsApi;
import app.common.core.client.view.jsapi.PermissionJsApi;
import app.common.core.client.view.jsapi.PickerJsApi;
import app.common.core.client.view.jsapi.PingJsApi;
import app.common.core.client.view.jsapi.PostJsApi;
import app.common.core.client.view.jsapi.PreviewImageJsApi;
import app.common.core.client.view.jsapi.ProfileJsApi;
import app.common.core.client.view.jsapi.ProgressJsApi;
import app.common.core.client.view.jsapi.PullRefreshJsApi;
import app.common.core.client.view.jsapi.QrJsApi;
import app.common.core.client.view.jsapi.ReadBuffetJsApi;
import app.common.core.client.view.jsapi.ReadyJsApi;
import app.common.core.client.view.jsapi.RecordJsApi;
import app.common.core.client.view.jsapi.RedDotJsApi;
import app.common.core.client.view.jsapi.RedirectJsApi;
import app.common.core.client.view.jsapi.RefreshJsApi;
import app.common.core.client.view.jsapi.ReloadJsApi;
import app.common.core.client.view.jsapi.ReminderJsApi;
import app.common.core.client.view.jsapi.ReplyJsApi;
import app.common.core.client.view.jsapi.ReportJsApi;
import app.common.core.client.view.jsapi.RewardJsApi;
import app.common.core.client.view.jsapi.RouterJsApi;
import app.common.core.client.view.jsapi.SaveImageJsApi;
import app.common.core.client.view.jsapi.ScanJsApi;
import app.common.core.client.view.jsapi.ScreenJsApi;
import app.common.core.client.view.jsapi.ScriptJsApi;
import app.common.core.client.view.jsapi.ScrollJsApi;
import app.common.core.client.view.jsapi.SearchJsApi;
import app.common.core.client.view.jsapi.SendSmsJsApi;
import app.common.core.client.view.jsapi.SensorJsApi;
import app.common.core.client.view.jsapi.SettingsJsApi;
import app.common.core.client.view.jsapi.ShareDialogJsApi;
import app.common.core.client.view.jsapi.ShareJsApi;
import app.common.core.client.view.jsapi.ShortcutJsApi;
import app.common.core.client.view.jsapi.SignatureJsApi;
import app.common.core.client.view.jsapi.StatusBarJsApi;
import app.common.core.client.view.jsapi.StepJsApi;
import app.common.core.client.view.jsapi.StorageJsApi;
import app.common.core.client.view.jsapi.TabBarJsApi;
import app.common.core.client.view.jsapi.TabJsApi;
import app.common.core.client.view.jsapi.ThemeJsApi;
import app.common.core.client.view.jsapi.TimeJsApi;
import app.common.core.client.view.jsapi.TitleJsApi;
import app.common.core.client.view.jsapi.ToastJsApi;
import app.common.core.client.view.jsapi.ToolbarJsApi;
import app.common.core.client.view.jsapi.TopicJsApi;
import app.common.core.client.view.jsapi.TrackJsApi;
import app.common.core.client.view.jsapi.TranslateJsApi;
import app.common.core.client.view.jsapi.UploadJsApi;
import app.common.core.client.view.jsapi.UserAgentJsApi;
import app.common.core.client.view.jsapi.UserInfoJsApi;
import app.common.core.client.view.jsapi.VersionJsApi;
import app.common.core.client.view.jsapi.VibrateJsApi;
import app.common.core.client.view.jsapi.VideoJsApi;
import app.common.core.client.view.jsapi.ViewJsApi;
import app.common.core.client.view.jsapi.VoiceJsApi;
import app.common.core.client.view.jsapi.VoteJsApi;
import app.common.core.client.view.jsapi.WalletJsApi;
import app.common.core.client.view.jsapi.WeatherJsApi;
import app.common.core.client.view.jsapi.WebHeightJsApi;
import app.common.core.client.view.jsapi.WebJsApi;
import app.common.core.client.view.jsapi.WebMenuJsApi;
import app.common.core.client.view.jsapi.WebTitleJsApi;
import app.common.core.client.view.jsapi.WebViewJsApi;
import app.common.core.client.view.jsapi.WifiJsApi;
import app.common.core.client.view.jsapi.ZoomJsApi;
import app.common.core.client.view.module.MediaJsApi;
import app.common.core.client.view.module.bridge.BridgeInfoJsApi;
import app.common.core.client.view.module.bridge.NativeJsApi;
import app.common.core.client.view.module.page.PageEntryJsApi;
import app.common.core.client.view.support.ViewSupport;
import app.web.bridge.callback.BridgeCallback;

import java.util.HashMap;
import java.util.Set;

/**
 * Built around one Activity and one WebView, which every handler that needs them receives at
 * construction. The same handler instance serves every call made to its function name for the life
 * of the controller.
 */
public class JsApiController {
    public ViewSupport viewSupport;
    /**
     * First of 23 consecutive request codes, base through base + 22, laid out in the constructor.
     * These fields are public and non-final. Changing one after construction changes only how
     * onActivityResult routes results, because each handler already received its code as a
     * constructor argument.
     */
    public int requestCodeBase;

    /**
     * base + 1. Together with requestCodeBase and requestCodeThird, it forms the three codes
     * passed to mainApi and routed back to it.
     */
    public int requestCodeSecond;

    public int requestCodeThird;

    /**
     * base + 4 and base + 5 (requestCodeGalleryEnd). Both are given to galleryApi, and either one
     * routes back to it.
     */
    public int requestCodeGalleryStart;

    public int requestCodeGalleryEnd;

    /**
     * base + 6. It is passed to viewApi and routed back only to viewApi.
     */
    public int requestCodeEditor;

    public int requestCodeFile;

    /**
     * base + 8, paired with requestCodeCameraEnd at base + 9. MediaJsApi also receives this start
     * code, but onActivityResult sends it to cameraApi's branch.
     */
    public int requestCodeCameraStart;

    public int requestCodeCameraEnd;

    /**
     * base + 10 to base + 12. These go to webApi, not qrApi, which is built without any request
     * code.
     */
    public int requestCodeQrStart;

    public int requestCodeQrMid;

    public int requestCodeQrEnd;

    /**
     * base + 13, owned by scanApi. requestCodeRouter (base + 14) is owned by routerApi.
     */
    public int requestCodeScan;

    public int requestCodeRouter;

    public int requestCodeTab;

    /**
     * base + 15 to base + 17, all owned by groupApi.
     */
    public int requestCodeGroupStart;

    public int requestCodeGroupMid;

    public int requestCodeGroupEnd;

    /**
     * The handlers kept in fields are the ones onActivityResult calls directly, or that other code
     * reaches by name. Handlers created inline in the constructor are reachable only through
     * jsApis.
     */
    public final NativeJsApi nativeApi;

    public MainJsApi mainApi;

    public WebJsApi webApi;

    public ViewJsApi viewApi;

    public final PickerJsApi pickerApi;

    public final MapJsApi mapApi;

    public ScanJsApi scanApi;

    public FileJsApi fileApi;

    public ContactJsApi contactApi;

    /**
     * mediaApi and calendarApi are final and assigned once in the constructor. calendarApi
     * receives every activity result, not only results matching a code of its own.
     */
    public final MediaJsApi mediaApi;
    public final CalendarJsApi calendarApi;

    public ArticleJsApi articleApi;

    public PageJsApi pageApi;

    public final QrJsApi qrApi;

    public LocationJsApi locationApi;

    public GroupJsApi groupApi;

    /**
     * cameraApi and galleryApi each own two request codes. Both receive a result only when the
     * code matches one of them.
     */
    public final CameraJsApi cameraApi;
    public final GalleryJsApi galleryApi;
    public ImageJsApi imageApi;
    public PayJsApi payApi;
    public final ImageEditJsApi imageEditApi;
    public final AudioJsApi audioApi;
    public final ShareJsApi shareApi;

    /**
     * extraApi is reached in onActivityResult through the fixed codes 286 and 287, which do not
     * derive from requestCodeBase.
     */
    public final ExtraJsApi extraApi;
    public final TabJsApi tabApi;
    public final RouterJsApi routerApi;
    public final ShareDialogJsApi shareDialogApi;
    public final PaymentJsApi paymentApi;
    public final CropJsApi cropApi;

    /**
     * base + 3, routed to imageApi. requestCodeMedia is base + 21 and is routed to mediaApi.
     */
    public int requestCodeDialog;
    public int requestCodeMedia;

    /**
     * base + 18, + 19 and + 20 belong to paymentApi, cropApi and shareDialogApi in that order.
     * Each is passed to its handler's constructor.
     */
    public int requestCodePayment;
    public int requestCodeCrop;
    public int requestCodeShare;

    /**
     * Reports whether the handler named by the first "/" segment of url claims the URL. The
     * decision is delegated to that handler's isHandled. Unlike runJsApiUrl, this method does not
     * strip a "?" query first, so the first segment must equal a registered function name exactly.
     * An unknown name yields false.
     */
    public boolean isUrlHandled(String url) {
        String[] urlParams = StringUtils.split(url, "/");
        // A null split result or a null map yields false instead of a lookup.
        if (urlParams != null && jsApis != null) {
            JsApi jsApi = jsApis.get(urlParams[0]);
            if (jsApi != null)
                return jsApi.isHandled();
        }
        return false;
    }

    /**
     * Although declared after isUrlHandled, this field initialiser runs before the constructor
     * body. The map therefore already exists when registration begins.
     */
    public JsApiController.JsMap jsApis = new JsApiController.JsMap();

    /**
     * Lays out the request codes, then constructs and registers every built-in handler in a fixed
     * order. Order matters because JsMap replaces an earlier handler that has the same function
     * name. Several handlers receive this controller while the constructor is still running.
     */
    public JsApiController(Activity activity, WebView webView, GeneralCallback generalCallback, ZhiyueModel zhiyueModel,
            ArticleContentTransform webViewClientTransform, LayoutInflater inflater, int requestCodeBase) {
        // All codes are offsets from the base, for example base 1000 gives mainApi 1000 to 1002,
        // the dialog code 1003 and the tab code 1022. The caller must keep base through base + 22
        // clear of other codes the hosting activity uses.
        this.requestCodeBase = requestCodeBase;
        this.requestCodeSecond = requestCodeBase + 1;
        this.requestCodeThird = requestCodeBase + 2;
        this.requestCodeDialog = requestCodeBase + 3;

        this.requestCodeGalleryStart = requestCodeBase + 4;
        this.requestCodeGalleryEnd = requestCodeBase + 5;
        this.requestCodeEditor = requestCodeBase + 6;
        this.requestCodeFile = requestCodeBase + 7;
        this.requestCodeCameraStart = requestCodeBase + 8;
        this.requestCodeCameraEnd = requestCodeBase + 9;

        this.requestCodeQrStart = requestCodeBase + 10;
        this.requestCodeQrMid = requestCodeBase + 11;
        this.requestCodeQrEnd = requestCodeBase + 12;
        this.requestCodeScan = requestCodeBase + 13;
        this.requestCodeRouter = requestCodeBase + 14;

        this.requestCodeGroupStart = requestCodeBase + 15;
        this.requestCodeGroupMid = requestCodeBase + 16;
        this.requestCodeGroupEnd = requestCodeBase + 17;

        this.requestCodePayment = requestCodeBase + 18;
        this.requestCodeCrop = requestCodeBase + 19;
        this.requestCodeShare = requestCodeBase + 20;
        this.requestCodeMedia = requestCodeBase + 21;

        this.requestCodeTab = requestCodeBase + 22;

        // mainApi and webApi are the only handlers given three request codes each.
        // onActivityResult forwards those codes to them only while they report isRunning.
        mainApi = new MainJsApi(activity, generalCallback, zhiyueModel,
                webViewClientTransform, inflater, this.requestCodeBase, this.requestCodeSecond, this.requestCodeThird);
        // Each addJsApi keys the handler by its own getFunctionName. A handler with a null or
        // empty name is silently left out.
        jsApis.addJsApi(mainApi);
        webApi = new WebJsApi(activity, webView, generalCallback, zhiyueModel,
                webViewClientTransform, inflater, this.requestCodeQrStart, this.requestCodeQrMid, this.requestCodeQrEnd);
        jsApis.addJsApi(webApi);
        payApi = new PayJsApi(activity, webView, generalCallback, zhiyueModel,
                webViewClientTransform);
        jsApis.addJsApi(payApi);
        jsApis.addJsApi(new ToastJsApi(activity));
        jsApis.addJsApi(new AlertJsApi(activity));
        jsApis.addJsApi(new ConfirmJsApi(activity));
        jsApis.addJsApi(new LoadingJsApi(activity));
        jsApis.addJsApi(new CloseJsApi(activity));
        jsApis.addJsApi(new BackJsApi(activity));
        jsApis.addJsApi(new WebTitleJsApi(activity, webView));
        jsApis.addJsApi(new CopyJsApi(activity));
        jsApis.addJsApi(new OpenUrlJsApi(activity));
        jsApis.addJsApi(new OpenAppJsApi(activity));
        jsApis.addJsApi(new LoginJsApi(activity));
        viewApi = new ViewJsApi(activity, requestCodeEditor, webView);
        jsApis.addJsApi(viewApi);
        fileApi = new FileJsApi(activity, requestCodeFile, webView);
        jsApis.addJsApi(fileApi);
        scanApi = new ScanJsApi(activity, requestCodeScan, webView);
        jsApis.addJsApi(scanApi);
        imageApi = new ImageJsApi(activity, webView, requestCodeDialog);
        jsApis.addJsApi(imageApi);
        jsApis.addJsApi(new LogoutJsApi(activity));

        galleryApi = new GalleryJsApi(activity, webView,
                requestCodeGalleryStart, requestCodeGalleryEnd);
        jsApis.addJsApi(galleryApi);

        // cameraApi and mediaApi both receive requestCodeCameraStart. In onActivityResult, the
        // camera branch comes before the media branch, so a result with that code goes to
        // cameraApi.
        cameraApi = new CameraJsApi(activity, webView,
                requestCodeCameraEnd, requestCodeCameraStart);
        mediaApi = new MediaJsApi(activity, webView, requestCodeMedia,
                requestCodeCameraStart);
        jsApis.addJsApi(cameraApi);
        jsApis.addJsApi(mediaApi);
        jsApis.addJsApi(new VibrateJsApi(activity));
        jsApis.addJsApi(new CallPhoneJsApi(activity));
        jsApis.addJsApi(new SendSmsJsApi(activity));
        jsApis.addJsApi(new DeviceInfoJsApi(activity));
        jsApis.addJsApi(new AppInfoJsApi(activity));
        jsApis.addJsApi(new NetworkJsApi(activity));
        jsApis.addJsApi(new StorageJsApi(activity));
        jsApis.addJsApi(new TitleJsApi(activity));
        jsApis.addJsApi(new MenuJsApi(activity));
        jsApis.addJsApi(new RefreshJsApi(activity));
        jsApis.addJsApi(new KeyboardJsApi(activity));
        jsApis.addJsApi(new NavigateJsApi(activity));
        jsApis.addJsApi(new RedirectJsApi(activity));
        jsApis.addJsApi(new DownloadJsApi(activity));
        contactApi = new ContactJsApi(activity);
        jsApis.addJsApi(contactApi);
        // articleApi receives this controller before construction finishes. Fields assigned later
        // in this constructor, such as tabApi, are still null at this point.
        articleApi = new ArticleJsApi(activity, this);
        jsApis.addJsApi(articleApi);
        pageApi = new PageJsApi(activity);
        jsApis.addJsApi(pageApi);
        locationApi = new LocationJsApi(activity);
        jsApis.addJsApi(locationApi);
        jsApis.addJsApi(new UploadJsApi(activity));
        jsApis.addJsApi(new PreviewImageJsApi(activity));
        // pickerApi gets no code from the base. Its results are recognised by the fixed range
        // 10100 to 10107 in onActivityResult.
        pickerApi = new PickerJsApi(activity);
        jsApis.addJsApi(pickerApi);

        jsApis.addJsApi(new SaveImageJsApi(activity));
        jsApis.addJsApi(new VideoJsApi(activity));
        jsApis.addJsApi(new RecordJsApi(activity));
        jsApis.addJsApi(new NotificationJsApi(activity));
        jsApis.addJsApi(new BadgeJsApi(activity));
        jsApis.addJsApi(new SettingsJsApi(activity));
        jsApis.addJsApi(new ThemeJsApi(activity));
        jsApis.addJsApi(new FontJsApi(activity));
        jsApis.addJsApi(new TrackJsApi(activity));
        jsApis.addJsApi(new ReportJsApi(activity));
        jsApis.addJsApi(new FeedbackJsApi(activity));
        jsApis.addJsApi(new SearchJsApi(activity));
        jsApis.addJsApi(new CommentJsApi(activity));
        jsApis.addJsApi(new LikeJsApi(activity));
        jsApis.addJsApi(new FavoriteJsApi(activity));
        jsApis.addJsApi(new FollowJsApi(activity));
        jsApis.addJsApi(new ChatJsApi(activity));

        jsApis.addJsApi(new CouponJsApi(activity));
        jsApis.addJsApi(new ScrollJsApi(activity, webView));
        jsApis.addJsApi(new OrderJsApi(activity));
        jsApis.addJsApi(new CartJsApi(activity));
        jsApis.addJsApi(new AddressJsApi(activity));
        jsApis.addJsApi(new WalletJsApi(activity));
        jsApis.addJsApi(new RewardJsApi(activity));
        jsApis.addJsApi(new CheckInJsApi(activity));
        jsApis.addJsApi(new BridgeInfoJsApi(activity));
        jsApis.addJsApi(new LotteryJsApi(activity));
        jsApis.addJsApi(new PageEntryJsApi(activity));
        jsApis.addJsApi(new InviteJsApi(activity));
        // nativeApi and mapApi are stored so that onActivityResult can hand them every result
        // unconditionally.
        nativeApi = new NativeJsApi(activity, webView);
        jsApis.addJsApi(nativeApi);
        mapApi = new MapJsApi(activity, webView);
        jsApis.addJsApi(mapApi);
        jsApis.addJsApi(new ClipboardJsApi(activity));
        jsApis.addJsApi(new WebHeightJsApi(activity, webView));
        jsApis.addJsApi(new PullRefreshJsApi(activity, webView));
        jsApis.addJsApi(new ProgressJsApi(activity, webView));
        jsApis.addJsApi(new ScreenJsApi(activity));
        jsApis.addJsApi(new ReloadJsApi(activity, webView));

        jsApis.addJsApi(new HistoryJsApi(activity, webView));
        jsApis.addJsApi(new WebMenuJsApi(activity, webView));
        jsApis.addJsApi(new ZoomJsApi(activity, webView));
        jsApis.addJsApi(new ImageViewerJsApi(activity, webView));
        jsApis.addJsApi(new ImageUploadJsApi(activity, webView));
        jsApis.addJsApi(new ImagePickJsApi(activity, webView));
        jsApis.addJsApi(new ScriptJsApi(activity, webView));
        jsApis.addJsApi(new BrightnessJsApi(activity));
        jsApis.addJsApi(new CookieJsApi(activity, webView));
        jsApis.addJsApi(new UserAgentJsApi(activity, webView));

        // Assigning inside the argument keeps each final field and its registration in one
        // statement. imageEditApi and audioApi are later called in onActivityResult without a null
        // check.
        jsApis.addJsApi(imageEditApi = new ImageEditJsApi(activity, webView));

        jsApis.addJsApi(audioApi = new AudioJsApi(activity, webView));

        jsApis.addJsApi(new EvaluateJsApi(activity, webView));
        jsApis.addJsApi(new ProfileJsApi(activity));
        jsApis.addJsApi(new ReadBuffetJsApi(activity));
        jsApis.addJsApi(new EmotionJsApi(activity, webView));
        jsApis.addJsApi(new PostJsApi(activity, webView));
        jsApis.addJsApi(new StatusBarJsApi(activity));
        jsApis.addJsApi(new ReplyJsApi(activity, webView));
        // shareApi receives every activity result. It is different from shareDialogApi, which owns
        // requestCodeShare.
        jsApis.addJsApi(shareApi = new ShareJsApi(activity, webView));
        jsApis.addJsApi(new UserInfoJsApi(activity));

        jsApis.addJsApi(new ArticlePostJsApi(activity, webView));
        jsApis.addJsApi(extraApi = new ExtraJsApi(activity, webView));

        jsApis.addJsApi(new MessageCenterJsApi(activity, webView));

        jsApis.addJsApi(new MessageJsApi(activity, webView));

        jsApis.addJsApi(new MessageListJsApi(activity, webView));

        jsApis.addJsApi(new MessageDetailJsApi(activity, webView));

        jsApis.addJsApi(new ForumJsApi(activity, webView));

        jsApis.addJsApi(new TopicJsApi(activity, webView));
        jsApis.addJsApi(new ChannelJsApi(activity, webView));

        jsApis.addJsApi(new LiveJsApi(activity, webView));
        jsApis.addJsApi(new VoteJsApi(activity, webView));
        jsApis.addJsApi(new MediaPickerJsApi(activity, webView));

        jsApis.addJsApi(calendarApi = new CalendarJsApi(activity, webView));
        jsApis.addJsApi(new OrientationJsApi(activity));
        // routerApi is constructed with requestCodeRouter. That same code routes results back to
        // it.
        jsApis.addJsApi(routerApi = new RouterJsApi(activity, webView, requestCodeRouter));
        jsApis.addJsApi(new GroupShareJsApi(activity, webView));

        jsApis.addJsApi(new GroupChatJsApi(activity, webView));

        // All three group codes are given to groupApi. onActivityResult sends any of them back to
        // it.
        jsApis.addJsApi(groupApi = new GroupJsApi(activity, webView, requestCodeGroupMid,
                requestCodeGroupStart, requestCodeGroupEnd));

        jsApis.addJsApi(new CacheJsApi(activity));
        jsApis.addJsApi(new WebViewJsApi(webView));
        // PingJsApi and ReadyJsApi take no Activity or WebView. Their behaviour cannot depend on
        // this screen through constructor arguments.
        jsApis.addJsApi(new PingJsApi());

        jsApis.addJsApi(new RedDotJsApi(activity));
        jsApis.addJsApi(paymentApi = new PaymentJsApi(activity, webView, requestCodePayment));
        jsApis.addJsApi(cropApi = new CropJsApi(activity, webView, requestCodeCrop));
        // qrApi is built from the WebView alone. It receives no request code, and onActivityResult
        // never calls it.
        jsApis.addJsApi(qrApi = new QrJsApi(webView));

        jsApis.addJsApi(shareDialogApi = new ShareDialogJsApi(activity, webView, requestCodeShare));
        jsApis.addJsApi(new PermissionJsApi(activity));
        jsApis.addJsApi(new ShortcutJsApi(activity));
        jsApis.addJsApi(new ReminderJsApi(activity));
        jsApis.addJsApi(new VoiceJsApi(activity));
        jsApis.addJsApi(new TranslateJsApi(activity));
        jsApis.addJsApi(new WeatherJsApi(activity));
        jsApis.addJsApi(new PopupJsApi(activity,webView));
        jsApis.addJsApi(new TimeJsApi(activity));
        jsApis.addJsApi(new FloatWindowJsApi(activity, webView));

        jsApis.addJsApi(new BluetoothJsApi(activity));
        jsApis.addJsApi(new WifiJsApi(activity));
        jsApis.addJsApi(new SensorJsApi(activity));
        jsApis.addJsApi(new StepJsApi(activity));
        jsApis.addJsApi(new BatteryJsApi(activity));
        jsApis.addJsApi(new YouzanJsApi(webView));
        jsApis.addJsApi(new TabBarJsApi(activity, webView));
        jsApis.addJsApi(new SignatureJsApi(activity));
        jsApis.addJsApi(new ToolbarJsApi(activity, webView));
        jsApis.addJsApi(new BottomBarJsApi(activity, webView));
        jsApis.addJsApi(new DialogJsApi(activity, webView));
        jsApis.addJsApi(new ReadyJsApi());
        jsApis.addJsApi(new EnvironmentJsApi(activity));
        jsApis.addJsApi(new VersionJsApi(activity));
        // tabApi receives this controller and requestCodeTab. At this point every earlier handler
        // is already in jsApis, so the controller is close to fully built.
        jsApis.addJsApi(tabApi = new TabJsApi(activity, webView, this, requestCodeTab));
        // Registered last, so if another handler had the same function name, this one would
        // replace it.
        jsApis.addJsApi(new ControllerJsApi(activity, this));
    }



    /**
     * Adds a handler after construction, using the same rules as the built-ins. A null handler or
     * an empty name is ignored, and an existing name is replaced. A handler added here receives
     * onResume and onPause, but onActivityResult never routes results to it.
     */
    public void registerJsApi(JsApi jsApi) {
        jsApis.addJsApi(jsApi);
    }

    /**
     * Runs the handler named by the URL and returns it, or returns null. Example:
     * "toast/show?msg=hi" gives query "?msg=hi" and path "toast/show". Splitting on "/" gives the
     * key "toast". The handler then gets checkAndInitJsApi, prepare and run, in that order.
     */
    public JsApi runJsApiUrl(String url) {

        Logger.debug("JsApiController", "runJsApiUrl : " + url);

        String query = "";
        String[] urlParams;
        // The split is at the first "?". The query keeps its leading "?", and any later "?" stays
        // inside the query. Without a "?", the query stays empty and the whole URL is split.
        if (url.contains("?")) {
            query = url.substring(url.indexOf("?"));
            url = url.substring(0, url.indexOf("?"));
            urlParams = StringUtils.split(url, "/");
        } else {
            urlParams = StringUtils.split(url, "/");
        }
        if (urlParams != null && jsApis != null) {
            Logger.debug("JsApiController", "urlParams[0]: " + urlParams[0]);
            JsApi jsApi = jsApis.get(urlParams[0]);
            if (jsApi != null) {

                Logger.debug("JsApiController urlParams:", "" + urlParams);
                // checkAndInitJsApi decides whether the handler accepts the parameters. If it
                // returns false, neither prepare nor run is called.
                if (jsApi.checkAndInitJsApi(urlParams, query)) {
                    jsApi.prepare();
                    jsApi.run();
                    return jsApi;
                } else {
                    Logger.debug("JsApiController", "runJsApiUrl checkAndInitJsApi is false");
                }
            }
            Logger.debug("JsApiController", "runJsApiUrl jsApi == null");
        }

        // Null means either no handler has that name or the handler rejected the parameters. The
        // return value does not say which.
        return null;
    }

    /**
     * Same parsing and run order as runJsApiUrl, but first sets a bridge callback on the chosen
     * handler.
     */
    public JsApi runJsApiUrlWithCallback(String url, BridgeCallback callback) {

        Logger.debug("JsApiController", "runJsApiUrl : " + url);

        String query = "";
        String[] urlParams;
        if (url.contains("?")) {
            query = url.substring(url.indexOf("?"));
            url = url.substring(0, url.indexOf("?"));
            urlParams = StringUtils.split(url, "/");
        } else {
            urlParams = StringUtils.split(url, "/");
        }
        if (urlParams != null && jsApis != null) {
            Logger.debug("JsApiController", "urlParams[0]: " + urlParams[0]);
            JsApi jsApi = jsApis.get(urlParams[0]);
            if (jsApi != null) {
                // The callback is set before checkAndInitJsApi. It therefore stays on the shared
                // handler instance even when the check fails and null is returned.
                jsApi.setCallback(callback);

                Logger.debug("JsApiController urlParams:", "" + urlParams);
                if (jsApi.checkAndInitJsApi(urlParams, query)) {
                    jsApi.prepare();
                    jsApi.run();
                    return jsApi;
                } else {
                    Logger.debug("JsApiController", "runJsApiUrl checkAndInitJsApi is false");

                }
            }
            Logger.debug("JsApiController", "runJsApiUrl jsApi == null");
        }

        return null;
    }


    /**
     * Forwards the view to articleApi, which was built with a back-reference to this controller.
     */
    public void setArticleView(View view) {
        if (articleApi != null) {
            articleApi.setArticleView(view);
        }
    }

    /**
     * Forwards onResume to every registered handler, including those added through registerJsApi.
     * HashMap iteration order is unspecified, so no handler can rely on resuming before another.
     */
    public void onResume() {
        // The try wraps the whole loop. An exception from one handler is logged and the remaining
        // handlers are skipped for this call.
        try {
            if (jsApis != null) {
                Set<String> keys = jsApis.keySet();
                for (String key : keys) {
                    JsApi jsApi = jsApis.get(key);
                    if (jsApi != null) {
                        jsApi.onResume();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("JsApiController", "onResume error ", e);
        }

    }

    /**
     * Forwards onPause to every handler in unspecified map order. There is no try here, so an
     * exception from one handler propagates to the caller and skips the rest.
     */
    public void onPause() {
        if (jsApis != null) {
            Set<String> keys = jsApis.keySet();
            for (String key : keys) {
                JsApi jsApi = jsApis.get(key);
                if (jsApi != null) {
                    jsApi.onPause();
                }
            }
        }
    }

    /**
     * Delivers an activity result in two stages. First, six handlers receive every result. Then an
     * else-if chain hands the result to at most one owner chosen by request code. An exception
     * anywhere stops the remaining deliveries and is logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Logger.debug("JsApiController", "onActivityResult  requestCode: " + requestCode + "    resultCode:" + resultCode);
            // nativeApi, mapApi, shareApi, calendarApi, imageEditApi and audioApi see every
            // result, whatever its code. They must ignore codes they did not request themselves.
            if (nativeApi != null) {
                nativeApi.onActivityResult(requestCode, resultCode, data);
            }

            if (mapApi != null) {
                mapApi.onActivityResult(requestCode, resultCode, data);
            }
            if (shareApi != null) {
                shareApi.onActivityResult(requestCode, resultCode, data);
            }

            if (calendarApi != null) {
                calendarApi.onActivityResult(requestCode, resultCode, data);
            }

            imageEditApi.onActivityResult(requestCode, resultCode, data);
            audioApi.onActivityResult(requestCode, resultCode, data);
            // The chain is checked top to bottom, and the first match wins. A main or web code
            // whose handler is not running fails its isRunning test. No later branch matches such
            // a code, so the result is dropped.
            if ((requestCode == requestCodeBase ||
                    requestCode == requestCodeSecond ||
                    requestCode == requestCodeThird) && mainApi.isRunning()) {
                mainApi.onActivityResult(requestCode, resultCode, data);
            } else if ((requestCode == requestCodeQrStart ||
                    requestCode == requestCodeQrMid ||
                    requestCode == requestCodeQrEnd) && webApi.isRunning()) {
                webApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeDialog) {
                imageApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeGalleryStart ||
                    requestCode == requestCodeGalleryEnd ) {
                galleryApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeEditor) {
                viewApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeFile) {
                fileApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode >= 10100 && requestCode <= 10107) {
                pickerApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeCameraStart ||
                    requestCode == requestCodeCameraEnd ) {
                cameraApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeMedia) {
                mediaApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 286 || requestCode == 287) {
                extraApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeScan) {
                scanApi.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == requestCodeRouter) {
                routerApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeGroupStart ||
                    requestCode == requestCodeGroupMid ||
                    requestCode == requestCodeGroupEnd) {
                groupApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodePayment) {
                paymentApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeCrop) {

                cropApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeShare) {
                shareDialogApi.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == requestCodeTab) {
                tabApi.onActivityResult(requestCode, resultCode, data);
            }


        } catch (Exception e) {
            // Failures from any handler end up here. Handlers later in the sequence miss this
            // result.
            Logger.error("JsApiController", "onActivityResult error ", e);
        }
    }

    /**
     * An inner class, so each instance is tied to its controller. Both the constructor and
     * registerJsApi add entries through addJsApi. The map is read directly through get and keySet.
     */
    public class JsMap extends HashMap<String, JsApi> {
        public void addJsApi(JsApi jsApi) {
            if (jsApi != null) {
                String functionName = jsApi.getFunctionName();
                // TextUtils.isEmpty treats both null and "" as empty. Such handlers cannot be
                // reached by name and are not stored.
                if (!TextUtils.isEmpty(functionName)) {
                    // HashMap.put replaces any handler already stored under this name. The handler
                    // registered last for a name is the one that runs.
                    put(functionName, jsApi);
                }
            }
        }
    }

}
