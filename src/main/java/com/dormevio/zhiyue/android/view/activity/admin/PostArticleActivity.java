/*
 * Runs the compose screen for posting an article to one clip: title, body, a photo or video grid,
 * location, phone, anonymity, identity tags, topic chips, and a mode that reposts a resolved link
 * instead of typed text. A per-clip server config, read in initConfig, decides which rows show,
 * their length limits and which are required, and validateInput enforces those flags at publish
 * time. Edits collect in the shared `draft` object, fed by text watchers, pickers and dialogs, and
 * buildDraft finalises it before PostSender sends it. The draft is saved to the bundle and the
 * local DraftStore when state is saved, and is restored from the bundle, from a draft id in the
 * intent, or from the store through SaveStatusHandler. A broadcast receiver follows upload
 * progress for this clip to show a progress dialog and close the screen.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectSearchActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;
import com.dormevio.zhiyue.android.view.activity.job.ExactPushActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;
import com.wellatro.xarc.xbrid.XBrid;

import app.client.common.core.api.config.server.ServerConfig;
import app.client.common.core.api.parser.impl.DraftParser;
import app.client.common.core.draft.model.DraftRecord;
import app.client.common.core.draft.store.DraftStore;
import app.client.common.core.event.VideoRuleEvent;
import app.client.common.core.image.ImageLoader;
import app.client.common.core.report.utils.ReportUtils;
import app.client.common.core.ui.link.LinkHandler;
import app.client.common.core.ui.page.PostImageGrid;
import app.client.common.core.ui.page.keyboard.KeyboardStateHelper;
import app.client.common.core.ui.page.post.ClipboardLinkPopup;
import app.client.common.core.ui.page.post.PostSender;
import app.client.common.core.ui.page.upload.UploadIntents;
import app.shared.client.base.view.helper.AsyncQuery;
import app.client.common.core.ui.task.ContactTask;
import base.app.core.common.view.task.EventReporter;
import app.common.base.core.ui.dialog.DialogHelper;
import app.client.common.core.ui.widget.LinkBar;
import app.base.common.core.util.DisplayUtils;
import app.client.common.core.util.DraftAreaManager;
import app.client.common.core.util.InputUtils;
import app.common.base.core.util.Logger;
import app.client.common.core.util.NotificationSettings;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.client.common.core.util.TouchAreaUtils;
import app.client.common.core.util.UserSettings;
import app.client.common.core.util.json.JsonFormatter;
import app.client.common.core.util.json.JsonParser;
import app.http.HttpResponse;
import app.http.callback.HttpCallback;
import app.media.util.MediaFileUtils;
import app.media.util.ScreenUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 投稿类文章的输入界面 包括标题，正文，图片照片，位置，地址，分类
 */
public class PostArticleActivity extends FrameActivity {

    /**
     * Carries a stored draft record from a background thread to the main thread, where it may be
     * copied into the form; the activity reference is cast to PostArticleActivity, so it only
     * works when built with that screen.
     */
    public static class SaveStatusHandler extends Handler {
        public Activity activity;

        public SaveStatusHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by loadDraftFromIntent with what = 1 and obj set to the DraftRecord
                // loaded from the DraftStore; any other message code is ignored.
                case 1:// load the draft box!!
                    DraftRecord pendingDraft = (DraftRecord) msg.obj;

                    // A record counts as worth restoring only if at least one of title, content,
                    // images JSON, link URL or contact name is non-blank; a fully empty record
                    // changes nothing, and savedToDb stays false.
                    if (!StringUtils.isBlank(pendingDraft.title)
                            || !StringUtils.isBlank(pendingDraft.content)
                            || !StringUtils.isBlank(pendingDraft.imagesJson)
                            || !StringUtils.isBlank(pendingDraft.linkUrl)
                            || !StringUtils.isBlank(pendingDraft.contactName)) {

                        ((PostArticleActivity) activity).savedToDb = true;
                        ((PostArticleActivity) activity).pendingDraft = pendingDraft;
                        // Status "1" and "3" records are only logged and are not copied into the
                        // fields; any other status goes through fillFromPendingDraft.
                        if (StringUtils.isEqual(pendingDraft.status, "1")) {
                            Logger.debug("PostArticleActivity", "保存中");
                        } else if (StringUtils.isEqual(pendingDraft.status, "3")) {
                            Logger.debug("PostArticleActivity", "保存失败");
                        } else {
                            ((PostArticleActivity) activity).fillFromPendingDraft();
                        }
                    }
                    break;
            }
        }
    }

    public UserSettings userManager;
    /**
     * Baseline copy kept only when the intent draft comes from editing an existing article;
     * publishDraft then refuses to resend unless isDraftChanged finds a difference from it.
     */
    public TougaoDraft originalDraft;

    /**
     * Local draft storage scoped to the user id; created in restoreData, so it is null until then,
     * and saveDraftLocally relies on it.
     */
    public DraftStore draftStore;

    /**
     * Turns JSON into draft objects: a whole draft from the intent's draft id, and the image list
     * stored in a DraftRecord.
     */
    public DraftParser draftRepository;

    public EditText titleEdit;
    public EditText contentEdit;
    public GridView imageGridView;
    public TextView headerTitle, addressText, phoneText, linkText, postTipText, topicMore;
    public PostImageGrid imagePicker;
    public PostSender postSender;
    /**
     * Working draft shared by every edit path; text watchers, the anonymity switch, pickers and
     * link resolution all create it on demand when null, so any of them may be the first to build
     * it.
     */
    public TougaoDraft draft;

    /**
     * Upper bound handed to PostImageGrid when it is built; initConfig sets it from the clip
     * config first.
     */
    public int maxImages = 9;
    public String clipId;
    public String tagId;
    public ZhiyueModel model;
    public ClipMeta clip;
    public String userId = "";

    public String address;
    public String phone;
    /**
     * 1 means the phone number is shown and goes into the posted contact; 0 means buildDraft sends
     * an empty phone string.
     */
    public int phoneVisibility = 0;
    public View notificationHint;
    public LinearLayout postTipLayout, contentLayout, anonymityLayout, linkLayout, imagesLayout;
    public LinearLayout phoneLayout;
    public ImageView postTipLeftIcon, topicMoreArrow;
    public ImageView postTipRightIcon;
    /**
     * Sub type of the current clip, set in loadClip; onResume checks it for values 8 and 9 to
     * choose between the notification hint and the post tip.
     */
    public int subType;

    public View identifyLine, backButton, postButton;
    public LinearLayout identifyContainer, topicLayout;
    public LinearLayout identifyItems;

    public FrameLayout topicSelected;
    public ChangeLineView topicsView;
    /**
     * Maps a subject id to its chip in the topic list, so a topic chosen in the search screen can
     * be matched to a chip already on screen.
     */
    public Map<String, LinearLayout> subjectLayouts;

    public ViewGroup addressLayout;
    public SwitchView anonymitySwitch;
    public ClipboardLinkPopup clipboardPopup;

    public VerticalScrollView scrollView;

    // caution: these are static variables!
    public static int gridColumnWidth;
    /**
     * Both sizes are written in initView as 100dp in pixels and read by initImageGrid, so initView
     * must run before restoreData builds the grid.
     */
    public static int gridItemHeight;

    /**
     * Config entry chosen for this clip, or the clip id -1 default entry; stays null when nothing
     * matches, and then the fixed length limits in validateInput apply.
     */
    public PostArticleConfigMeta postConfig = null;
    public Handler handler = new Handler();
    public boolean linkEnabled = false;
    public RelativeLayout linkRow;
    public ViewGroup linkBar;
    /**
     * True while the screen reposts a link; in that state the title and body are locked, and
     * validateInput skips the title, body and media checks.
     */
    public boolean inPostMode = false;
    public LinkBar linkPreview;
    /**
     * Keeps the clipboard URL prompt to once per activity instance, however often window focus
     * returns.
     */
    public boolean clipboardChecked = false;

    public KeyboardStateHelper carpoolHelper;
    public KeyboardStateHelper.Listener carpoolListener;
    public Dialog phoneDialog;
    public Dialog anonymityDialog;
    public JsWebView contentWebView;
    public FrameLayout webContainer;
    /**
     * 0 until the config picks a type; 1 limits the picker to photos and 2 to video, and
     * validateInput uses it to word the missing-media message.
     */
    public int photoType = 0;// photo | video
    /**
     * The must-select fields start at -1 and are overwritten from the config; for title and body
     * any value other than 1 makes the field required, while the other fields are required only
     * when the value is exactly 0.
     */
    public int titleMustSelect = -1;
    public int contentMustSelect = -1;
    public int photoMustSelect = -1;
    public int positionMustSelect = -1;
    public int phoneMustSelect = -1;
    public int identifyMustSelect = -1;
    public int topicMustSelect = -1;
    public int showMoreTopic = -1;//是否选择以外显示话题
    /**
     * Chosen identity label; prefilled from the one last saved for this clip and user, and saved
     * again whenever validation passes.
     */
    public String identity = "";
    /**
     * Set when a publish starts for an anonymous user; onResume clears it and retries publishDraft
     * once the user is no longer anonymous.
     */
    public boolean needLogin = false;
    /**
     * Copied from the config in initConfig; a phone number loaded from the contact or draft is
     * shown only when this is 1.
     */
    public int showPhoneNumber;
    public SaveStatusHandler uHandler;
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;


    /**
     * Leaves the status bar alone on devices that cannot use a dark status bar font; otherwise it
     * makes the bar white with dark icons.
     */
    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }

        (immersionBar = ImmersionBar.with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(0)
                .init();
    }

    /**
     * Set-up order matters: the clip id must be read before the views and config use it, the views
     * must be bound before initConfig and restoreData fill them, and initConfig sets
     * showPhoneNumber before restoreData decides whether to show a loaded phone.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.ux_activity_post_article);

        // Swipe-to-go-back is turned off, so the only ways out are the back button path and the
        // dialogs in this class.
        setSwipeBackEnabled(false);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        uHandler = new SaveStatusHandler(this);

        loadClipId();
        initView();
        initConfig();

        restoreData(savedInstanceState);
        loadVideoRules();
        checkVideoUpload();
        checkContribute();
        exposeOnPostPageReport();
        exposeOnReport();
    }

    public final void loadClipId() {
        clipId = PublishActivityFactory.getClipId(getIntent());
    }

    /**
     * Fetches the video rule list in the background; a non-empty result enables video rules on the
     * picker and is published as a sticky event for later subscribers.
     */
    public final void loadVideoRules() {
        new AsyncQuery<List<VideoRuleDefineBean>>() {
            @Override
            public void query(AsyncQuery<List<VideoRuleDefineBean>>.Result callback) throws Exception {
                try {
                    callback.data = model.getVideoRuleDefineList("");
                } catch (HttpException e) {
                    callback.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    // A parse failure leaves both data and error unset, so handle gets a null
                    // result and does nothing, the same as an empty list.
                    e.printStackTrace();
                }
            }

        }.setCallback(new AsyncQuery.QueryCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, Object postResult, int tag) {
                if (ex == null && postResult != null) {
                    List<VideoRuleDefineBean> lists = (List<VideoRuleDefineBean>) postResult;
                    if (lists.size() > 0) {
                        if (imagePicker != null) {
                            imagePicker.setVideoRuleEnabled(true);
                        }
                        // The old sticky event is removed first, so subscribers registering later
                        // only see the newest rule list.
                        EventBus.getDefault().removeStickyEvent(VideoRuleEvent.class);
                        VideoRuleEvent ruleDefineMini = new VideoRuleEvent(lists);
                        EventBus.getDefault().postSticky(ruleDefineMini);
                    }
                }
            }
        }).execute();

    }

    /**
     * Shows the carpool helper entry unless this user closed it before; the close choice is stored
     * per user id, so it hides the entry on later visits too.
     */
    public void initCarpoolEntry() {
        final String userIdValue = model.getUserId();
        boolean closed = userManager.isCarpoolEntryClosed(userIdValue);
        View cpEntry = findViewById(R.id.cp_acp_flow);
        if (closed) {
            hideCarpoolEntry();
        } else {

            cpEntry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new EventReporter().reportAction(EventReporter.Event.CARPOOL_ENTRY, "", clipId,
                            EventReporter.Position.POST_PAGE, "", "", "");
                    CarpoolHelperActivity.start(PostArticleActivity.this, clipId);
                }
            });

            cpEntry.findViewById(R.id.iv_vct_close)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userManager.closeCarpoolEntry(userIdValue);
                            hideCarpoolEntry();
                        }
                    });

            // The keyboard helper is created only once, so repeated calls from onResume through
            // checkClipPlugin do not stack listeners.
            if (carpoolHelper == null) {
                carpoolHelper = new KeyboardStateHelper(this);
                carpoolListener = new KeyboardStateHelper.Listener() {
                    @Override
                    public void onShown(int height) {
                        // The entry is hidden while the soft keyboard is up so it does not sit on
                        // top of the input.
                        cpEntry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHidden(int height) {
                        // When the keyboard closes, the entry is pinned again to the bottom of its
                        // RelativeLayout parent and shown.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        cpEntry.setLayoutParams(layoutParams);
                        cpEntry.setVisibility(View.VISIBLE);

                    }
                };
                carpoolHelper.setListener(carpoolListener);
            }
        }
    }

    /**
     * Releases the keyboard helper first, so later keyboard events cannot make the entry visible
     * again.
     */
    public void hideCarpoolEntry() {
        View cpEntry = findViewById(R.id.cp_acp_flow);
        if (carpoolHelper != null) {
            carpoolHelper.release();
            carpoolHelper = null;
        }
        cpEntry.setVisibility(View.GONE);
    }

    /**
     * Builds the per-user services, the image grid and the draft, then fills contact, phone and
     * anonymity; the draft comes from the saved bundle when there is one, otherwise from the
     * intent.
     */
    public final void restoreData(Bundle savedInstanceState) {
        ZhiyueApplication.getInstance();
        userManager = ZhiyueApplication.getInstance().getUserSettings();
        userId = model.getUserId();
        draftStore = new DraftStore(getApplicationContext(), userId);
        draftRepository = new DraftParser(new JsonParser());

        // The grid is built here, after initView set the static cell sizes, and before any draft
        // restore that calls setImages on it.
        initImageGrid(new PostImageGrid.OnChangeListener() {

            @Override
            public void onChanged() {
            }
        });

        // A saved bundle means the activity is being recreated, so the in-memory draft wins over
        // the draft id in the intent.
        if (savedInstanceState != null) {
            restoreDraft(savedInstanceState);
        } else if (getIntent() != null) {
            loadDraftFromIntent();
        }

        loadClip();
        // Without a contact that has a name in the draft, the contact is fetched from the server;
        // otherwise the phone comes from the draft.
        if (draft == null || draft.getContact() == null
                || StringUtils.isBlank(draft.getContact().getName())) {
            new ContactTask(model).loadContact(new ContactTask.Callback() {
                @Override
                public void onResult(Exception e, Contact contact) {
                    // On error or a null contact the user only gets a toast, and phone stays
                    // unset, so a config that requires a phone will block publishing until one is
                    // entered.
                    if (e != null) {
                        ToastUtil.showException(PostArticleActivity.this, e);
                        return;
                    }

                    if (contact == null) {
                        showToast(PostArticleActivity.this.getString(R.string.load_contact_failed));
                        return;
                    }

                    phone = contact.getPhone();
                    // The phone is always kept in `phone`, but shown and marked visible only when
                    // the config's showPhoneNumber is 1.
                    if (showPhoneNumber == 1 && StringUtils.isNotBlank(phone)) {
                        phoneVisibility = 1;
                        phoneText.setText(phone);
                    }
                }

                @Override
                public void onBegin() {
                }
            });
        } else if (draft != null && draft.getContact() != null) {
            if (StringUtils.isNotBlank(draft.getContact().getName())) {
                phone = draft.getContact().getPhone();
                if (showPhoneNumber == 1 && StringUtils.isNotBlank(phone)) {
                    phoneVisibility = 1;
                    phoneText.setText(phone);
                }
            }
        }
        // Only the exact value "1" turns the anonymity switch on here; an empty string, as written
        // by the switch-off path, leaves it off.
        if (draft != null && draft.getIsAnonymity() != null && draft.getIsAnonymity().equals("1")) {
            anonymitySwitch.setState(true);
        }
        findViewById(R.id.btn_acp_open_notification).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationSettings.open(PostArticleActivity.this);
            }
        });
    }

    /**
     * A blank plugin name leaves the carpool entry as laid out; "pinche" shows it, and any other
     * name hides it.
     */
    public void checkClipPlugin() {
        String plugin = model.getClipPlugin(clipId);
        if (StringUtils.isBlank(plugin)) {
            return;
        }
        switch (plugin) {
            case "pinche":
                initCarpoolEntry();
                break;
            default:
                hideCarpoolEntry();
                break;
        }
    }

    /**
     * Builds topic chips from the server list, at most ten, and wires both the "more" link and the
     * selected-topic area to open the topic search screen.
     */
    public final void showTopics(List<TopicListBean> items) {

        if (items != null && items.size() > 0) {
            int count = items.size();
            // The chip map is reused and cleared, so lookups from a later topic search only see
            // chips from the newest list.
            if (subjectLayouts != null) {
                subjectLayouts.clear();
            } else {
                subjectLayouts = new HashMap<>(count);
            }
            for (int i = 0; i < count; i++) {
                TopicListBean subject = items.get(i);
                // The loop stops at index 10, so a list of 20 topics shows chips 0 to 9 only.
                if (i >= 10) {
                    break;
                }
                View subjectView = createSubjectView(subject, true);
                topicsView.addView(subjectView);
            }
            // The row's visibility follows whether any chip was registered in the map, not the
            // size of the list passed in.
            if (subjectLayouts != null && subjectLayouts.size() > 0) topicLayout.setVisibility(View.VISIBLE);
            else {
                topicLayout.setVisibility(View.GONE);
                topicSelected.setVisibility(View.GONE);
            }
            topicMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    SubjectSearchActivity.startForResult(PostArticleActivity.this, clipId, REQUEST_CODE_TOPIC_SELECT);
                }
            });

            topicSelected.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    SubjectSearchActivity.startForResult(PostArticleActivity.this, clipId, REQUEST_CODE_TOPIC_SELECT);
                }
            });
        } else {
            topicLayout.setVisibility(View.GONE);
        }
        // A config value of 1 hides the "more" link and its arrow, so the shown chips are the only
        // choices; the selected area still opens the search.
        if(showMoreTopic==1) {
            topicMore.setVisibility(View.GONE);
            topicMoreArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one topic chip; isList true makes a chip for the list that selects on tap, false
     * makes the copy shown in the selected area.
     */
    public final View createSubjectView(final TopicListBean subject, final boolean isList) {

        View itemView = getLayoutInflater().inflate(R.layout.ux_layout_post_article_subject_label, null);
        LinearLayout clSubjectContainer =  itemView.findViewById(R.id.ll_fain_subject_container);
        TextView tvSubjectTitle =  itemView.findViewById(R.id.tv_fain_subject_title);
        ImageView ivSubjectIcon =  itemView.findViewById(R.id.iv_fain_subject_icon);

        clSubjectContainer.setVisibility(View.VISIBLE);
        tvSubjectTitle.setText(subject.getTitle());

        clSubjectContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a list chip records its subject id and replaces the selected area with a
                // fresh non-list copy, so only one topic is shown as chosen.
                if (isList) {
                    subjectId = subject.getSubjectId();
                    topicSelected.setVisibility(View.VISIBLE);
                    topicSelected.removeAllViews();
                    topicSelected.addView(createSubjectView(subject, false));

                } else {
                    // Tapping the chip in the selected area opens the search so the user can pick
                    // a different topic.

                    SubjectSearchActivity.startForResult(PostArticleActivity.this, clipId, REQUEST_CODE_TOPIC_SELECT);
                }
            }
        });

        if (StringUtils.isNotBlank(subject.getTypeIconId())) {
            ImageLoader.getInstance().display(subject.getTypeIconId(), ivSubjectIcon);
            ivSubjectIcon.setVisibility(View.VISIBLE);
        } else {
            ivSubjectIcon.setVisibility(View.GONE);
        }

        // Only list chips go into subjectLayouts; the selected copy is never registered, so
        // onActivityResult can only match ids of chips in the list.
        if (isList) {
            subjectLayouts.put(subject.getSubjectId(), clSubjectContainer);
        }

        return itemView;
    }

    /**
     * True only when the clip id is set, the clip is found in the app clips, and its job helper
     * flag is 1; it chooses the video-upload publish path in the PostSender callback.
     */
    public boolean isJobClip() {
        if (TextUtils.isEmpty(clipId)) {
            return false;
        }

        final ClipMeta clipMeta = model.getAppClips().getClip(clipId);
        if (clipMeta == null) {
            return false;
        }

        if (clipMeta.getJobHelper() == 1) {
            return true;
        }
        return false;
    }


    /**
     * Finds this clip's post config and applies it to the views and to the must-select fields.
     */
    public final void initConfig() {
        try {
            Logger.debug("PostArticleActivity", "initConfig  clipId: " + clipId);
            List<PostArticleConfigMeta> items = model.getPostArticleConfigMeta();
            if (items == null || items.size() == 0) {
                Logger.info("PostArticleActivity", "initConfig  getPostArticleConfigMeta is null");
                return;
            }

            // A blank clip id leaves postConfig null, so every row keeps its layout state and
            // validation uses the fixed defaults.
            if (StringUtils.isBlank(clipId)) {
                Logger.info("PostArticleActivity", "initConfig  clipId is null");
                return;
            }

            PostArticleConfigMeta theClipDefaultConfig = null;
            // An exact clip match stops the loop, while the clip id -1 entry is only remembered;
            // for items [-1, 5] and clip "5", the default is seen first but entry 5 wins.
            for (PostArticleConfigMeta item : items) {
                if (clipId.equals(String.valueOf(item.getClipId()))) {
                    postConfig = item;
                    Logger.debug("PostArticleActivity", "initConfig  theClipConfig not null");
                    break;
                } else if ("-1".equals(String.valueOf(item.getClipId()))) {
                    theClipDefaultConfig = item;
                    Logger.debug("PostArticleActivity", "initConfig  theClipDefaultConfig not null");
                }
            }

            // The default entry is used only when no exact match was found anywhere in the list.
            if (postConfig == null && theClipDefaultConfig != null) {
                postConfig = theClipDefaultConfig;
                Logger.debug("PostArticleActivity", "initConfig  theClipConfig = theClipDefaultConfig ");
            }

            if (postConfig != null) {
                showPhoneNumber = postConfig.getShowPhoneNumber();
                if (postConfig.getTopName() != null) {
                    // Throughout the config, off == 0 means the element is shown and any other
                    // value hides it; for the position, anonymous and phone rows only off == 1
                    // hides them.
                    if (postConfig.getTopName().getOff() == 0) {
                        headerTitle.setVisibility(View.VISIBLE);
                        headerTitle.setText(postConfig.getTopName().getCopyWriting());
                    } else {
                        headerTitle.setVisibility(View.GONE);
                    }
                }
                if (postConfig.getLink() != null) {
                    if (postConfig.getLink().getOff() == 0) {
                        this.linkRow.setVisibility(View.VISIBLE);
                        this.linkEnabled = true;
                    }
                }
                if (postConfig.getTitle() != null) {
                    if (postConfig.getTitle().getOff() == 0) {
                        titleEdit.setVisibility(View.VISIBLE);
                        titleEdit.setHint(postConfig.getTitle().getCopyWriting());
                    } else {
                        titleEdit.setVisibility(View.GONE);
                        findViewById(R.id.apa_v_post_title_lin).setVisibility(View.GONE);
                    }
                    // A positive word count installs a LengthFilter, so typing stops at that
                    // limit; 0 or less adds no filter and leaves the check to validateInput.
                    if (postConfig.getTitle().getNumWords() > 0) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(postConfig.getTitle().getNumWords())};
                        titleEdit.setFilters(filters);
                    }
                    titleMustSelect = postConfig.getTitle().getMustSelect();
                }
                if (postConfig.getContent() != null) {
                    if (postConfig.getContent().getOff() == 0) {
                        contentEdit.setHint(postConfig.getContent().getCopyWriting());
                    } else {
                        contentEdit.setVisibility(View.GONE);
                    }
                    if (postConfig.getContent().getNumWords() > 0) {
                        InputFilter[] contentFilters = {new InputFilter.LengthFilter(postConfig.getContent().getNumWords())};
                        contentEdit.setFilters(contentFilters);
                    }
                    contentMustSelect = postConfig.getContent().getMustSelect();
                }
                if (postConfig.getPhoto() != null) {
                    if (postConfig.getPhoto().getOff() == 0) {
                        // Type 1 limits the picker to photos and 2 to video; any other type leaves
                        // photoType unchanged, which validateInput words as "照片/视频".
                        if (postConfig.getPhoto().getType() == 1) {
                            photoType = 1;// photo
                        } else if (postConfig.getPhoto().getType() == 2) {
                            photoType = 2;// video
                        }
                        // The grid is built later, in restoreData, with photoType and this count.
                        maxImages = postConfig.getPhoto().getPicCounts();

                    } else {

                        imagesLayout.setVisibility(View.GONE);
                    }
                    photoMustSelect = postConfig.getPhoto().getMustSelect();
                }
                if (postConfig.getPosition() != null) {
                    if (postConfig.getPosition().getOff() == 1) {
                        addressLayout.setVisibility(View.GONE);
                    }
                    positionMustSelect = postConfig.getPosition().getMustSelect();

                }
                if (postConfig.getAnonymous() != null) {
                    if (postConfig.getAnonymous().getOff() == 1) {
                        anonymityLayout.setVisibility(View.GONE);
                        findViewById(R.id.apa_v_add_lbs_lin).setVisibility(View.GONE);
                    } else {
                        anonymityLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.apa_v_add_lbs_lin).setVisibility(View.VISIBLE);
                    }
                }
                if (postConfig.getTel() != null) {
                    if (postConfig.getTel().getOff() == 1) {
                        phoneLayout.setVisibility(View.GONE);
                        findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.GONE);
                    }
                    phoneMustSelect = postConfig.getTel().getMustSelect();
                }
                // Topics are loaded only when the topic block is on, and the must-select and
                // show-more flags are read only then, so they stay -1 otherwise.
                if (postConfig.getTopic() != null && postConfig.getTopic().getOff() == 0) {

                    loadTopics();
                    topicMustSelect = postConfig.getTopic().getMustSelect();
                    showMoreTopic= postConfig.getTopic().getShowMoreTopic();
                } else {
                    topicLayout.setVisibility(View.GONE);
                }
                // The identity row appears only when the config lists at least one item, and the
                // saved identity is read before the chips are drawn so it shows as selected.
                if (postConfig.getIdentify() != null && postConfig.getIdentify().getItems() != null && postConfig.getIdentify().getItems().size() > 0) {
                    identifyLine.setVisibility(View.VISIBLE);
                    identifyContainer.setVisibility(View.VISIBLE);
                    // initConfig runs before restoreData, which sets the same settings again.
                    userManager = ZhiyueApplication.getInstance().getUserSettings();
                    if (userManager != null) {
                        identity = userManager.getIdentity(clipId, model.getUserId());
                    }
                    showIdentifyItems(postConfig.getIdentify().getItems());
                    identifyMustSelect = postConfig.getIdentify().getMustSelect();
                } else {
                    identifyLine.setVisibility(View.GONE);
                    identifyContainer.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            Logger.error("PostArticleActivity", "initConfig  error ", e);
        }

    }

    /**
     * Requests the first 20 "hot" subjects for this clip and hands them to showTopics, which keeps
     * at most ten.
     */
    public final void loadTopics() {
        new AsyncQuery<TopicAttentionMain>() {

            @Override
            public void query(final AsyncQuery<TopicAttentionMain>.Result callback) {
                try {
                    callback.data = ZhiyueApplication.getInstance().getZhiyueModel()
                        .subjectList("hot", 0, 20, clipId);
                } catch (HttpException e) {
                    callback.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<TopicAttentionMain>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, TopicAttentionMain subjectListResult, int tag) {

                // Results that arrive after the activity has started finishing are dropped, so no
                // views of a closing screen are touched.
                if (PostArticleActivity.this == null || isFinishing()) {
                    return;
                }

                // An error or null result hides the whole topic row instead of showing an empty
                // one.
                if (ex != null || subjectListResult == null) {
                    topicLayout.setVisibility(View.GONE);
                } else {
                    showTopics(subjectListResult.getItems());
                }
            }

        }).execute();

    }

    /**
     * Redraws every identity chip each time, highlighting the one equal to `identity`; a blank
     * identity highlights none.
     */
    public final void showIdentifyItems(final List<String> items) {
        try {
            if (items == null || items.size() == 0) {
                return;
            }
            identifyItems.removeAllViews();
            for (final String identifyName : items) {
                View itemView = getLayoutInflater().inflate(R.layout.layout_post_article_identify_item, null);
                TextView identifyNameText = itemView.findViewById(R.id.lpaii_tv_name);
                identifyNameText.setText(identifyName);
                if (identifyName.equals(identity)) {
                    identifyNameText.setTextColor(Color.parseColor("#FFFFFF"));
                    identifyNameText.setBackgroundResource(R.drawable.shape_btn_1283ff_r13);
                } else {
                    identifyNameText.setTextColor(Color.parseColor("#666666"));
                    identifyNameText.setBackgroundResource(R.drawable.shape_btn_f6f7f8_r13);
                }
                identifyNameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click stores the chosen name and redraws the list with the same items,
                        // which moves the highlight to the clicked chip.
                        identity = identifyName;
                        showIdentifyItems(items);
                    }
                });
                identifyItems.addView(itemView);
            }
        } catch (Exception e) {
            Logger.error("PostArticleActivity", "initIdentifyView error ", e);
        }


    }

    /**
     * Binds the views and wires the listeners that keep `draft` in step with the fields; it must
     * run before initConfig and restoreData, which read these views.
     */
    public final void initView() {
        scrollView = findViewById(R.id.body);
        headerTitle = findViewById(R.id.header_title);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExitIfEdited();
            }
        });

        postButton = findViewById(R.id.btn_post);

        linkRow = findViewById(R.id.apa_rl_link);
        linkRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In link mode the row asks before clearing the link and going back to normal
                // editing; otherwise confirmExit starts link entry. The reprint event is reported
                // either way.
                if (inPostMode) {

                    DialogHelper.showClearConfirm(PostArticleActivity.this, new DialogHelper.OnConfirmListener() {
                        @Override
                        public void onClick(View v) {
                            resetToEditMode();
                        }
                    }, null);

                } else {
                    confirmExit();
                }
                reportReprint();
            }
        });



        titleEdit = findViewById(R.id.post_title);
        contentLayout = findViewById(R.id.ll_post_content);
        imagesLayout = findViewById(R.id.apa_ll_images);
        contentEdit = findViewById(R.id.post_content);
        imageGridView = findViewById(R.id.grid_post_img);
        addressLayout = findViewById(R.id.apa_ll_add_lbs);
        addressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ServiceProductEditAddrMapActivity.startForResult(PostArticleActivity.this, REQUEST_CODE_ADD_LOCATION);
            }
        });

        anonymityLayout = findViewById(R.id.apa_ll_anonymity);
        anonymitySwitch = findViewById(R.id.apa_switch_anonymity);
        phoneText = findViewById(R.id.tv_acp_add);
        notificationHint = findViewById(R.id.ll_acp_open_notification);

        phoneLayout = findViewById(R.id.apa_ll_article_phone);
        phoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPhoneDialog();
            }
        });
        addressText = findViewById(R.id.apa_tv_address);
        linkText = findViewById(R.id.apa_tv_link);
        postTipLayout = findViewById(R.id.ll_acp_open_hint);
        postTipText = findViewById(R.id.tv_acp_hint_des);
        postTipLeftIcon = findViewById(R.id.iv_acp_hint_left);
        postTipRightIcon = findViewById(R.id.iv_acp_hint_right);
        identifyLine = findViewById(R.id.apa_v_identify_lin);
        identifyContainer = findViewById(R.id.apa_ll_identify);
        identifyItems = findViewById(R.id.apa_ll_identify_items);
        topicSelected = findViewById(R.id.fl_post_topic_selected);
        topicLayout = findViewById(R.id.ll_apa_topic);
        topicMoreArrow = findViewById(R.id.iv_apa_topic_more_arrow);
        topicMore = findViewById(R.id.tv_apa_topic_more);
        topicsView = findViewById(R.id.apa_clv_topics);
        webContainer = findViewById(R.id.apa_ll_wv_content);
        contentWebView = findViewById(R.id.apa_wv_content);
        // The web view is replaced by the one XBrid returns for this activity, and that returned
        // instance is the one used later for loading HTML.
        contentWebView = (JsWebView) XBrid.getInstance().bindWebView(this, "PostArticleActivity", contentWebView);
        InputUtils.limitLength(titleEdit, MAX_TITLE_LENGTH);

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The draft holds the trimmed title, while buildDraft later writes the untrimmed
                // text, so the stored value depends on which path ran last.
                String title = s.toString().trim();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setTitle(title);
            }
        });

        linkLayout = findViewById(R.id.ll_apa_link);
        linkBar = findViewById(R.id.rl_aps_link_bar);
        // Editing the link bar asks for a new address; a valid URL is resolved again, an invalid
        // one shows a toast, and a blank entry does nothing.
        LinkBar.OnEditListener callback = new LinkBar.OnEditListener() {

            @Override
            public void onEdit(final String previouLink) {

                DialogHelper.showLinkInput(PostArticleActivity.this, previouLink, new DialogHelper.OnInputListener() {
                    @Override
                    public void onInput(View v, String link) {
                        if (StringUtils.isNotBlank(link)) {
                            if (StringUtils.isUrl(link)) {
                                resolveLink(link);
                            } else {
                                showToast("链接不符合规则，请重新输入");
                            }

                        }
                    }
                }, null);
            }

        };
        linkPreview = new LinkBar(this, linkBar, callback);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Body text is trimmed into the draft's post text on every change, which keeps
                // saveDraftLocally working on the current body even before publishing.
                String postText = s.toString().trim();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setPostText(postText);
            }
        });

        int maxWidth = DisplayUtils.getScreenWidth(this, false);
        gridItemHeight = gridColumnWidth = DisplayUtils.dp2px(this, 100);
        // Centres a 350dp-wide grid: if 350dp is 1050 pixels on a 1080-pixel-wide screen, each
        // side gets 15 pixels of padding; on narrower screens the result is negative.
        int paddingH = (maxWidth - DisplayUtils.dp2px(this, 350)) / 2;
        imageGridView.setPadding(paddingH, 0, paddingH, 0);

        // The clip id is read again from the intent when blank, so `clip` can be looked up even if
        // loadClipId found nothing earlier.
        final ClipMetaList cml = model.getAppClips();
        if (cml != null) {
            if (StringUtils.isBlank(clipId)) {
                clipId = PublishActivityFactory.getClipId(getIntent());
            }
            clip = cml.getClip(clipId);
        }

        anonymitySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                anonymitySwitch.setState(false);
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setIsAnonymity("");
            }

            @Override
            public void toggleToOn() {
                // The first switch-on goes through the anonymity dialog, which sets the switch
                // itself; after that dialog has been shown once, turning on sets the draft flag
                // directly.
                if (!anonymityPrompted) {
                    showAnonymityDialog(anonymitySwitch);
                } else {
                    if (draft == null) {
                        draft = new TougaoDraft();
                    }
                    draft.setIsAnonymity("1");
                    anonymitySwitch.setState(true);
                }
            }
        });


    }

    /**
     * Stored record waiting to be copied into the form; set by SaveStatusHandler from the
     * background load.
     */
    public DraftRecord pendingDraft;

    /**
     * True once a stored record exists for this clip; it makes saveDraftLocally replace the record
     * and buildDraft mark the draft as saved.
     */
    public boolean savedToDb;

    /**
     * Copies the stored record's title, body and images into the form and draft; a null
     * pendingDraft does nothing.
     */
    public final void fillFromPendingDraft() {
        if (pendingDraft == null) {
            return;
        }

        titleEdit.setText(pendingDraft.title);
        contentEdit.setText(pendingDraft.content);
        // The clip id is replaced by the one stored in the record, so later saves and reports use
        // that clip.
        clipId = pendingDraft.clipId;

        if (draft == null) {
            draft = new TougaoDraft();
        }

        List<ImageDraftImpl> images = null;
        try {
            // Images are restored only when the record has image JSON; a parse failure is printed
            // and the rest of the fill stays applied.
            if (StringUtils.isNotBlank(pendingDraft.imagesJson)) {
                images = draftRepository.parseImages(pendingDraft.imagesJson);
                imagePicker.setImages(images);
                imagePicker.notifyChanged();
                draft.setImages(imagePicker.getImages());
            }
        } catch (DataParserException e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the draft saved under "draft_in_bundle" by onSaveInstanceState and puts its title,
     * body, images, link, phone and anonymity back on screen.
     */
    public final void restoreDraft(Bundle savedInstanceState) {
        draft = (TougaoDraft) savedInstanceState
                .getSerializable("draft_in_bundle");

        if (draft != null) {
            if (StringUtils.isNotBlank(draft.getTitle())) {
                titleEdit.setText(draft.getTitle());
            }

            if (StringUtils.isNotBlank(draft.getPostText())) {
                contentEdit.setText(draft.getPostText());
            }

            // The picker is only refilled for a non-empty image list, so an empty list leaves the
            // picker as built.
            if (draft.getImages() != null && draft.getImages().size() > 0) {
                imagePicker.setImages(draft.getImages());
                imagePicker.notifyChanged();
            }

            if (draft.getItemLink() != null) {
                ItemLink link = draft.getItemLink();
                linkPreview.setLinkInfo(link.getLinkTitle(), link.getLinkUrl());
                linkPreview.setLinkImage(link.getLinkImg());
                linkPreview.setLinkType(link.getLinkType());
                linkBar.setVisibility(View.VISIBLE);
            }

            if (draft.getContact() != null) {
                phone = draft.getContact().getPhone();
            }

            if (draft.getIsAnonymity() != null && draft.getIsAnonymity().equals("1")) {
                anonymitySwitch.setState(true);
            }
        }
    }

    /**
     * Looks up the clip for this id and uses it for the sub type and the post tip; a clip of type
     * 48 also loads the user's HTML panel.
     */
    public void loadClip() {
        if (StringUtils.isNotBlank(clipId) && model != null
                && model.getAppClips() != null) {
            clip = model.getAppClips().getClip(clipId);
            if (clip != null) {
                subType = clip.getSub();
                showPostTip();
                if (clip.getType() == 48) {
                    loadUserSelfHtml();
                }
            }
        }
    }

    /**
     * Coordinates from the location picker in "lng,lat" form, passed to the preview and the upload
     * intent.
     */
    public String location;
    /**
     * Set when the user chooses to upload from the upload hint; the next image result may then
     * publish straight away.
     */
    public boolean waitingImageResult = false;

    /**
     * Every result puts focus back on the body and opens the keyboard, then the request code picks
     * the handler; any exception is logged and the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();

            InputUtils.setSoftInputVisible(scrollView,getApplicationContext(),true);

            if (requestCode == REQUEST_CODE_IMAGE_PICK) {

                // The picker's new images are copied into the draft at once, so a saved draft
                // includes them even if the user never publishes.
                imagePicker.onActivityResult(requestCode, resultCode, intent);
                imagePicker.notifyChanged();
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setImages(imagePicker.getImages());

                if (waitingImageResult) {
                    if (!imagePicker.isEmpty()) {
                        ArrayList<String> selectItems = intent.getStringArrayListExtra("selectItems");
                        // After the upload hint, publishing starts by itself only when more than
                        // one item was chosen, or a single item that is a video; one photo, for
                        // example, needs another tap on post.
                        if (selectItems != null && selectItems.size() > 1) {
                            publishDraft();
                        } else if (selectItems != null && selectItems.size() == 1 && MediaFileUtils.isVideo(selectItems.get(0))) {
                            publishDraft();
                        }
                    }
                    waitingImageResult = false;
                }

            } else if (requestCode == REQUEST_CODE_ADD_LOCATION) {
                // A cancelled location pick returns no intent, and the address stays unchanged.
                if (intent == null) {
                    return;
                }
                String addressInfo = intent.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.isNotBlank(addressInfo)) {

                    LocationAddressInfoMeta myAddressInfoMeta = null;

                    try {
                        myAddressInfoMeta = JsonParser.parse(addressInfo, LocationAddressInfoMeta.class);
                    } catch (Exception e) {
                        Logger.error("PostArticleActivity", "onActivityResult REQUEST_CODE_ADD_LOCATION error ", e);
                    }

                    if (myAddressInfoMeta != null) {
                        address = myAddressInfoMeta.getName();
                        // Coordinates are joined as longitude then latitude, for example 120.1 and
                        // 30.2 become "120.1,30.2".
                        location = myAddressInfoMeta.getLng() + "," + myAddressInfoMeta.getLat();
                        addressText.setText(address);
                    }

                }


            } else if (requestCode == REQUEST_CODE_TOPIC_SELECT) {
                if (resultCode == RESULT_OK && intent != null) {
                    String subjectId = intent.getStringExtra("RESULT_SEARCH_SUBJECT_ID");
                    // The returned id is stored even when no chip matches it, so validation sees a
                    // chosen topic either way.
                    this.subjectId = subjectId;
                    if (subjectLayouts != null) {
                        LinearLayout layout = subjectLayouts.get(subjectId);
                        if (layout != null) {
                            // The click shows a copy of the chip in the selected area.
                            layout.performClick();
                        }
                    }
                }
            } else if (requestCode >= 100){
                // Codes of 100 and up that the branches above did not take go to the PostSender,
                // which was built with base code 100; the fixed codes here are all above 100 but
                // are matched first.
                getPostSender().onActivityResult(requestCode, resultCode, intent);

            }
        } catch (Exception e) {
            Logger.error("PostArticleActivity",
                    "onActivityResult error ", e);
        }
    }

    /**
     * Reports a page exposure for this page with the clip id, clip name and city id; failures in
     * lookup or reporting are only logged.
     */
    public void exposeOnReport() {
        try {
            Map<String, Object> pageinfo = new HashMap<String, Object>();
            pageinfo.put("page", "POST_MOMENT_PAGE");
            Map<String, Object> channelInfo = new HashMap<String, Object>();
            channelInfo.put("channel_id",clipId);
            ClipMetaList list = model.getAppClips();
            if (list != null) {
                channelInfo.put("channel_name", list.getClipName(clipId));
            }
            pageinfo.put("channel_info",channelInfo);

            Map<String, Object> lifeCircle = new HashMap<String, Object>();
            lifeCircle.put("city_id", ZhiyueApplication.getInstance().getCityManager().getCityId());
            pageinfo.put("life_circle",lifeCircle);

            Map<String, Object> eventInfo = new HashMap<String, Object>();
            eventInfo.put("event_id","SHQNG_R_1631784175031");
            ReportUtils.report("EXPOSE_PAGE", pageinfo, null, eventInfo);

        } catch (Exception e) {
            Logger.error("PostArticleActivity", "exposeOnReport ReportUtils.report error ", e);
        }

    }

    /**
     * Builds the same page and channel data as exposeOnReport, adds the widget name and type under
     * "widget_info", and reports it under the given event type and id.
     */
    public void btnOnReport(String eventTypeName, String eventID, String widgetName, String widgetType) {
        try {
            Map<String, Object> pageinfo = new HashMap<String, Object>();
            pageinfo.put("page", "POST_MOMENT_PAGE");
            Map<String, Object> channelInfo = new HashMap<String, Object>();
            channelInfo.put("channel_id", clipId);
            ClipMetaList list = model.getAppClips();
            if (list != null) {
                channelInfo.put("channel_name", list.getClipName(clipId));
            }
            pageinfo.put("channel_info", channelInfo);

            Map<String, Object> lifeCircle = new HashMap<String, Object>();
            lifeCircle.put("city_id", ZhiyueApplication.getInstance().getCityManager().getCityId());
            pageinfo.put("life_circle", lifeCircle);

            Map<String, Object> widgetInfo = new HashMap<String, Object>();
            Map<String, Object> widgetInfo2 = new HashMap<String, Object>();
            widgetInfo2.put("widget_type", widgetType);
            widgetInfo2.put("widget_name", widgetName);
            widgetInfo.put("widget_info", widgetInfo2);
            Map<String, Object> eventInfo = new HashMap<String, Object>();
            eventInfo.put("event_id", eventID);
           ReportUtils.report(eventTypeName, pageinfo, widgetInfo, eventInfo);

        } catch (Exception e) {
            Logger.error("PostArticleActivity", "btnOnReport ReportUtils.report error ", e);
        }

    }

    /**
     * Reports the post tap three ways, then picks the path: clips with template 20 and no media
     * first go to login or to the upload hint; all others publish at once.
     */
    public void btnDoPost(View view) {

        reportPostClick();
        reportPublishClick();
        btnOnReport("CLICK_WIDGET", "SHQNG_R_1631690682059", "post_button", "BUTTON");
        if (clip != null && clip.getTemplate() == 20 && imagePicker.isEmpty()) {
            // Anonymous users on that template go to login before anything else, and input is not
            // validated.
            if (model != null && model.getUser() != null && this.model.getUser().isAnonymous()) {
                VipLoginActivity.start(PostArticleActivity.this);
            } else {
                if (!validateInput()) {
                    return;
                }
                // Validation runs before the hint so a rejected form never offers media upload.
                showUploadHint();
            }
        } else {
            publishDraft();
        }
    }

    /**
     * Validates, rebuilds the draft from the fields, and sends it; nothing is sent when validation
     * fails.
     */
    public void publishDraft() {
        if (!validateInput()) {
            return;
        }

        draft = buildDraft();
        // A draft opened for editing an existing article is sent only if it differs from the
        // original, otherwise the user gets a toast.
        if (originalDraft != null && originalDraft.isFromArticleDetailEdit()) {
            if (isDraftChanged()) {
                // Checking for an anonymous user before sending sets needLogin, which onResume
                // uses to retry the publish after login.
                checkAnonymousUser();
                getPostSender().send();
            } else {
                showToast("未重新编辑过的文章不能重新发布");
            }
        } else {
            checkAnonymousUser();
            getPostSender().send();
        }

    }

    /**
     * Starts the background video upload for the draft with the clip, location and address, then
     * closes this screen and opens the preview two seconds later.
     */
    public void publishWithVideoUpload() {
        // Only one upload runs at a time; a second attempt while one is running just shows a
        // toast.
        if (VideoDraftUploadService.isUploading()) {
            ToastUtil.showWithGravity(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        } else {

            // A fresh DraftAreaManager is set on the model before the upload service starts.
            model.setDraftAreaManager(new DraftAreaManager());

            VideoDraftUploadService.start(PostArticleActivity.this);
            Intent intent = new Intent();
            intent.putExtra("postStr","");
            intent.putExtra("targetId","");
            intent.putExtra("clipId", clipId);
            intent.putExtra("type",  "Article");
            intent.putExtra("lbs", location);
            intent.putExtra("locationType", 1);
            intent.putExtra("address", address);
            VideoDraftUploadService.upload(PostArticleActivity.this,draft, intent,true);

            // publishFinished is set before the receiver is removed, so an upload-finished
            // broadcast arriving later cannot finish the screen a second time or open the push
            // screen. A paused screen has already unregistered it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PostArticleActivity.this.publishFinished = true;
                    if (uiUpdateReceiver != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        unregisterReceiver(uiUpdateReceiver);
                        uiUpdateReceiver = null;
                    }
                    PostArticleActivity.this.setResult(RESULT_OK);
                    PostArticleActivity.this.finish();

                    TougaoPreviewActivity.start(PostArticleActivity.this, draft, clipId, userId, 1, address, location, false);
                }
            }, 2000);
        }
    }

    /**
     * Replaces all three report beans so no field set by an earlier report, such as the click
     * status, carries into the next one.
     */
    public final void resetEiData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * Reports that the post page was shown for this clip; the bean is serialised with Gson before
     * it is passed to the reporter.
     */
    public final void exposeOnPostPageReport() {
        resetEiData();
        eiSource.setbType("10000");
        eiSource.setCe("postPage");
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eventInfo.setD(eiData);
        eventInfo.setT("900005");
        Gson gson = new Gson();
        new EventReporter().report("2", "40011", gson.toJson(eventInfo));
    }

    /**
     * Reports a tap on the reprint-link entry for this clip; it is also sent when the clipboard
     * link prompt is confirmed.
     */
    public final void reportReprint() {
        resetEiData();
        eiSource.setbType("10000");
        eiSource.setCe("reprinted");
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eventInfo.setD(eiData);
        eventInfo.setT("900005");
        Gson gson = new Gson();
        new EventReporter().report("1", "10008", gson.toJson(eventInfo));

    }

    /**
     * Reports the post button tap with status "click"; resetEiData runs first so the status does
     * not stay set for later reports.
     */
    public final void reportPostClick() {

        resetEiData();
        eiSource.setbType("10000");
        eiSource.setCe("post");
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eiData.setStatus("click");
        eventInfo.setD(eiData);
        eventInfo.setT("900005");
        Gson gson = new Gson();
        new EventReporter().report("1", "10008", gson.toJson(eventInfo));
    }

    /**
     * Reports the publish tap with page, source, element and position name set on the source bean.
     */
    public final void reportPublishClick() {

        resetEiData();
        eiSource.setPage("editPost");
        eiSource.setFrom("clipHome");
        eiSource.setCe("pubPost");
        eiSource.setPosName("发布");
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eventInfo.setD(eiData);
        eventInfo.setT("900033");
        Gson gson = new Gson();
        new EventReporter().report("1", "10020", gson.toJson(eventInfo));
    }

    /**
     * Set on the video upload path just before the screen closes itself; the upload receiver then
     * ignores status 2.
     */
    public boolean publishFinished = false;

    /**
     * Clears every pending callback, including the delayed close from publishWithVideoUpload, so
     * none of them run after destruction.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (carpoolHelper != null) {
            carpoolHelper.release();
            carpoolHelper = null;
        }
        // A popup still showing is dismissed here so it is not left attached to a destroyed
        // window.
        if (clipboardPopup != null && clipboardPopup.isShowing()) {
            clipboardPopup.dismiss();
            clipboardPopup = null;
        }
        super.onDestroy();
    }

    /**
     * The upload receiver is unregistered on pause and registered again in onResume, so
     * broadcasts are only handled while the screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (uiUpdateReceiver != null) {
            unregisterReceiver(uiUpdateReceiver);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreDraft(savedInstanceState);
        }
    }

    /**
     * Registers the upload receiver, rechecks the clip plugin, refreshes the notification or tip
     * row, and retries a publish that waited for login.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerUiReceiver();
        checkClipPlugin();
        // For sub types 8 and 9, the post tip shows only when notifications are allowed; otherwise
        // the hint asking to turn them on replaces it.
        if (subType == 9 || subType == 8) {

            boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (isEnabled) {
                showPostTip();
                notificationHint.setVisibility(View.GONE);
            } else {
                notificationHint.setVisibility(View.VISIBLE);
                postTipLayout.setVisibility(View.GONE);
            }
        }
        // The flag is cleared before the check, so a user still anonymous after returning is not
        // asked again until the next publish attempt.
        if (needLogin) {
            needLogin = false;
            if (model != null && model.getUser() != null && !this.model.getUser().isAnonymous()) {
                publishDraft();
            }
        }
    }

    /**
     * The draft goes into the bundle for recreation and is also written to the local store on a
     * background thread.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (draft != null) {
            outState.putSerializable("draft_in_bundle", draft);
        }
        saveDraftAsync();
    }

    /**
     * Handles upload status broadcasts, but only for this screen's clip id; status 1 shows a
     * progress dialog, 2 closes the screen and opens the push screen, 3 hides the dialog.
     */
    public BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.isEqual(intent.getAction(),
                    "post.intent.action.UiUpdateService")) {
                // clipId to determine posting
                String clipId = UploadIntents.getClipId(intent);
                // A broadcast for another clip is ignored, so two compose screens for different
                // clips do not react to each other's uploads.
                if (!StringUtils.isEqual(PostArticleActivity.this.clipId, clipId)) {
                    return;
                }
                int uploadStatus = UploadIntents.getStatus(intent);
                switch (uploadStatus) {
                    // The progress dialog is built once and reused; it is made non-cancellable
                    // after showing, so only its own button or a later status can close it.
                    case 1: // upload started
                        if (sendingDialog == null) {

                            sendingDialog = DialogHelper.createProgressDialog(PostArticleActivity.this, getLayoutInflater(),
                                    R.string.msg_sending, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendingDialog.dismiss();
                                        }
                                    });
                        }
                        sendingDialog.show();
                        sendingDialog.setCancelable(false);
                        sendingDialog.setCanceledOnTouchOutside(false);
                        break;

                    case 2: // upload finished
                        // When the video upload path already closed the screen, the finish
                        // broadcast is dropped.
                        if (publishFinished) {
                            return;
                        }
                        if (sendingDialog != null) {
                            sendingDialog.setOnDismissListener(null);
                            sendingDialog.dismiss();
                        }
                        PostArticleActivity.this.setResult(RESULT_OK);
                        PostArticleActivity.this.finish();
                        String pushMessage = UploadIntents.getPushMessage(intent);

                        ExactPushActivity.start(PostArticleActivity.this, pushMessage);
                        break;

                    case 3: // upload stopped
                        if (sendingDialog != null) {
                            sendingDialog.setOnDismissListener(null);
                            sendingDialog.dismiss();
                        }
                        break;
                }
            }
        }
    };

    public Dialog sendingDialog;

    /**
     * Registers for the upload status action; it runs in onResume, matching the unregister in
     * onPause.
     */
    public final void registerUiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("post.intent.action.UiUpdateService");
        registerReceiver(uiUpdateReceiver, filter);
    }

    /**
     * Creates the PostSender once with base request code 100 and a callback that, on success,
     * opens the preview or starts the video upload.
     */
    public PostSender getPostSender() {
        if (postSender == null) {

            PostSender.Callback callback = new PostSender.Callback() {

                @Override
                public void onSuccess() {
                    // A success while a video upload is still running, or while the network is
                    // down, only shows a toast and does not continue.
                    if (VideoDraftUploadService.isUploading()) {
                        ToastUtil.showWithGravity(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
                        return;
                    }
                    if (!ZhiyueApplication.getInstance().getNetworkManager().isNetworkAvailable()) {
                        showToastRes(R.string.error_network_disable);
                        return;
                    }

                    // The mentioned user ids come from the body field, which must be a
                    // MentionEditText for this cast to work.
                    draft.setAtUserIds(((MentionEditText) contentEdit).getAtUserIds());
                    // Job clips go through the video upload service; every other clip closes this
                    // screen and opens the preview with the draft.
                    if (isJobClip()) {
                        publishWithVideoUpload();
                    } else {
                        PostArticleActivity.this.setResult(RESULT_OK);
                        PostArticleActivity.this.finish();
                        draft.setAtUsers(((MentionEditText) contentEdit).getAtUsers());

                        TougaoPreviewActivity.start(PostArticleActivity.this, draft, clipId, userId, 1, address, location, true);
                    }

                }

                @Override
                public void onFailed() {
                }
            };
            postSender = new PostSender(this,
                    100, callback, clipId);
        }
        return postSender;
    }

    /**
     * Builds the picker on the image grid with the static 100dp cell sizes and the pick request
     * code; the picker reports results through onActivityResult.
     */
    public void initImageGrid(PostImageGrid.OnChangeListener listener) {

        imagePicker = new PostImageGrid(this, imageGridView,
                maxImages, gridColumnWidth, gridItemHeight, DisplayUtils.dp2px(this, 100),
                REQUEST_CODE_IMAGE_PICK);
    	imagePicker.setOnChangeListener(listener);

        imagePicker.setClipId(clipId);
        imagePicker.setMediaType(photoType);
    }

    /**
     * True once the anonymity dialog has been shown in this instance; later switch-ons skip it.
     */
    public boolean anonymityPrompted;

    /**
     * Shows the confirmation for turning on anonymity; the dialog object is reused, but its
     * content view is inflated again on each call.
     */
    public void showAnonymityDialog(final SwitchView vSwitch) {
        // The flag is set before the dialog appears, so dismissing it by tapping outside still
        // counts as having been asked.
        anonymityPrompted = true;
        if (anonymityDialog == null) {

            anonymityDialog = new Dialog(PostArticleActivity.this, R.style.dialog4);
        }

        View contentView = LayoutInflater.from(PostArticleActivity.this)
                .inflate(R.layout.ux_dialog_wether_anonymity, null);

        Button bSure = contentView.findViewById(R.id.bt_sure);
        Button bRefuse = contentView.findViewById(R.id.bt_refuse);
        bSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                anonymitySwitch.setState(true);
                if (draft == null) {
                    draft = new TougaoDraft();
                }

                anonymityDialog.dismiss();
            }
        });
        bRefuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing turns the switch off and clears the draft's anonymity flag to an empty
                // string.
                anonymitySwitch.setState(false);
                if (draft == null) {
                    draft = new TougaoDraft();
                }
                draft.setIsAnonymity("");
                anonymityDialog.dismiss();
            }
        });
        if (contentView.getBackground() != null)
            contentView.getBackground().setAlpha(0); // 透明度

        anonymityDialog.setContentView(contentView);
        anonymityDialog.setCanceledOnTouchOutside(true);
        anonymityDialog.show();
    }

    /**
     * The clipboard is checked the first time the window gains focus, and only when the config
     * turned on the link row.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !clipboardChecked && linkEnabled) {
            clipboardChecked = true;
            showClipboardUrl();
        }
    }

    public String clipboardUrl;

    /**
     * Offers a URL found on the clipboard as a link to repost; confirming opens the link input
     * prefilled with it and reports the reprint.
     */
    public void showClipboardUrl() {
        try {

            String url = StringUtils.getClipboardText(this);
            Logger.debug("PostArticleActivity", "popClipboardUrl  url : " + url);
            // Non-URL clipboard text leaves clipboardUrl unchanged and shows no popup.
            if (StringUtils.isUrl(url)) {
                clipboardUrl = url;
                clipboardPopup = new ClipboardLinkPopup(this, url);
                clipboardPopup.setOnConfirmListener(new ClipboardLinkPopup.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLinkDialog(url);
                        reportReprint();

                    }
                });

                clipboardPopup.setAnimationStyle(R.style.imageFolderAnimator);

                // The popup is 60dp narrower than the screen, 58dp tall, and drops 4dp below the
                // link text.
                clipboardPopup.setWidth(ScreenUtils.getScreenSize(this)[0] - DisplayUtils.dp2px(PostArticleActivity.this, 60));

                clipboardPopup.setHeight(DisplayUtils.dp2px(PostArticleActivity.this, 58));

                int yOffset = DisplayUtils.dp2px(PostArticleActivity.this, 4);
                clipboardPopup.showAsDropDown(linkText, 0, yOffset, Gravity.BOTTOM);

            }
        } catch (Exception e) {
            Logger.error("PostArticleActivity", "popClipboardUrl error ", e);
        }
    }


    /**
     * Request codes for the image picker, the location map and the topic search; all are above
     * 100, so onActivityResult matches them before it forwards other codes to the PostSender.
     */
    private static final int REQUEST_CODE_IMAGE_PICK = 1990;
    private static final int REQUEST_CODE_ADD_LOCATION = 1001; // 添加地址
    private static final int REQUEST_CODE_TOPIC_SELECT = 1002;

    /**
     * Fallback length limits, used by validateInput only when the config gives no positive word
     * count for the field.
     */
    private static final int MAX_CONTENT_LENGTH = 10000;
    private static final int MAX_TITLE_LENGTH = 80;

    /**
     * Checks the form against the config flags and shows a toast for the first failed rule; on
     * success it saves the chosen identity for this clip and user.
     */
    public boolean validateInput() {

        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // With no config, titleMustSelect stays -1, which is not 1, so a blank title fails; only a
        // config value of 1 makes the title optional.
        if (!inPostMode && StringUtils.isBlank(title) && titleMustSelect != 1) {
            showToast("请填写标题");
            return false;
        }
        // A blank body passes when at least one image or video is picked, or when the config value
        // is 1.
        if (!inPostMode && StringUtils.isBlank(content) && imagePicker.isEmpty() && contentMustSelect != 1) {
            showToast("请填写正文");
            return false;
        }

        // A config limit of 30 rejects a 31-character trimmed title; without a positive limit the
        // 80-character fallback applies.
        if (postConfig != null && postConfig.getTitle() != null && postConfig.getTitle().getNumWords() > 0) {
            if (!inPostMode && title.length() > postConfig.getTitle().getNumWords()) {
                showToast("标题长度不能大于" + postConfig.getTitle().getNumWords() + "个字");
                return false;
            }
        } else {
            if (!inPostMode && title.length() > MAX_TITLE_LENGTH) {
                showToast("标题长度不能大于" + MAX_TITLE_LENGTH + "个字");
                return false;
            }
        }
        if (postConfig != null && postConfig.getContent() != null && postConfig.getContent().getNumWords() > 0) {
            if (!inPostMode && content.length() > postConfig.getContent().getNumWords()) {
                showToast("内容长度不能大于" + postConfig.getContent().getNumWords() + "个字");
                return false;
            }
        } else {
            if (!inPostMode && StringUtils.isNotBlank(content) && content.length() > MAX_CONTENT_LENGTH) {
                showToast("内容长度不能大于1万字");
                return false;
            }
        }

        // The media check applies only when the config value is exactly 0; the message names
        // photos, video or both according to photoType.
        if (!inPostMode && photoMustSelect == 0 && imagePicker.isEmpty()) {
            showToast("请添加" + ((photoType == 1) ? "照片" :(photoType == 2)?"视频" :"照片/视频"));
            return false;
        }
        // The location, phone, identity and topic checks apply even in link mode, unlike the text
        // and media checks above.
        if (positionMustSelect == 0 && StringUtils.isBlank(address)) {
            showToast("请添加位置");
            return false;
        }
        if (phoneMustSelect == 0 && StringUtils.isBlank(phone)) {
            showToast("请填写电话号码");
            return false;
        }
        if (identifyMustSelect == 0 && StringUtils.isBlank(identity)) {
            showToast("请选择身份");
            return false;
        }
        if (topicMustSelect == 0 && StringUtils.isBlank(subjectId)) {
            showToast("请选择话题");
            return false;
        }


        // The identity is saved only after all checks pass, so a failed attempt does not overwrite
        // the stored choice.
        if (StringUtils.isNotBlank(identity) && userManager != null) {
            userManager.saveIdentity(clipId, model.getUserId(), identity);
        }
        return true;
    }

    /**
     * Copies the current fields into the draft just before sending, overwriting the trimmed text
     * the watchers stored with the raw field text.
     */
    public final TougaoDraft buildDraft() {
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();

        if (draft == null) {
            draft = new TougaoDraft();
        }
        draft.setImages(imagePicker.getImages());
        draft.setTitle(title);
        draft.setPostText(content);

        if (savedToDb) {
            draft.setSavedDB(savedToDb);
        }

        // The contact always carries the address, but carries the phone only when phoneVisibility
        // is 1; otherwise the phone is an empty string.
        draft.setContact(new Contact((String) null, "", address, phoneVisibility == 1 ? phone : ""));
        // The anonymity flag is only set here, never cleared, so a draft already flagged "1" keeps
        // it when the switch reports another state.
        if (anonymitySwitch.getState() == SwitchView.STATE_SWITCH_ON) {
            draft.setIsAnonymity("1");
        }
        draft.setIdentify(identity);
        draft.setTarget(clipId);
        // The topic id is written only when one was chosen, so an earlier issue id on the draft
        // stays otherwise.
        if(StringUtils.isNotBlank(subjectId)) {
            draft.setIssueId(subjectId);
        }

        return draft;
    }

    /**
     * Closes at once when the title and body are both blank; otherwise the user must confirm
     * leaving.
     */
    public final void confirmExitIfEdited() {

        if (!StringUtils.isNotBlank(titleEdit.getText().toString())
                && !StringUtils.isNotBlank(contentEdit.getText().toString())) {
            finish();
        } else {

            DialogHelper.showExitConfirm(PostArticleActivity.this, new DialogHelper.OnConfirmListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            }, null);
        }

    }

    /**
     * Starts link entry, prefilled with the clipboard URL if one was found; typed text is
     * confirmed first because enterPostMode wipes the title and body.
     */
    public final void confirmExit() {
        if (!StringUtils.isNotBlank(titleEdit.getText().toString())
                && !StringUtils.isNotBlank(contentEdit.getText().toString())) {

            showLinkDialog(clipboardUrl);
        } else {

            DialogHelper.showClearConfirm(this, new DialogHelper.OnConfirmListener() {
                @Override
                public void onClick(View v) {
                    showLinkDialog(clipboardUrl);
                }
            }, null);
        }
    }

    /**
     * A valid URL switches to link mode and starts resolving; invalid input shows a toast, and
     * blank input is ignored.
     */
    public final void showLinkDialog(final String previouLink) {

        DialogHelper.showLinkInput(this, previouLink, new DialogHelper.OnInputListener() {
            @Override
            public void onInput(View v, String link) {
                if (StringUtils.isNotBlank(link)) {
                    if (StringUtils.isUrl(link)) {
                        enterPostMode();
                        resolveLink(link);
                    } else {
                        showToast("链接不符合规则，请重新输入");
                    }
                }
            }
        }, null);
    }

    /**
     * Shows the link bar with a placeholder at once, then asks the server to resolve the URL into
     * title, image and type.
     */
    public final void resolveLink(String url) {
        linkBar.setVisibility(View.VISIBLE);

        linkPreview.setLinkInfo("链接解析中...", null);
        linkPreview.setLinkImage(null);
        linkPreview.setLinkUrl(url);

        HttpCallback<ItemLink> callback = new HttpCallback<ItemLink>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                // The answer is dropped if the user has left link mode meanwhile, so a slow reply
                // cannot overwrite a normal form.
                if (!inPostMode) {
                    return;
                }

                if (response != null && response.isSuccess()) {

                    if (response.getData() != null && response.getData() instanceof ItemLink) {

                        ItemLink link = (ItemLink) response.getData();
                        if (link != null) {
                            linkPreview
                                    .setLinkInfo(link.getLinkTitle(), link.getLinkUrl());
                            linkPreview.setLinkImage(link.getLinkImg());
                            linkPreview.setLinkType(link.getLinkType());

                            // A resolved title fills and locks the title field; a blank one
                            // empties and unlocks it so the user can type one.
                            if (StringUtils.isNotBlank(link.getLinkTitle())) {
                                titleEdit.setText(link.getLinkTitle());
                                titleEdit.setEnabled(false);
                            } else {
                                titleEdit.setText("");
                                titleEdit.setEnabled(true);
                            }

                            if (draft == null) {
                                draft = new TougaoDraft();
                            }
                            draft.setItemLink(link);
                        }
                    }
                } else {
                    // On failure the title field shows the failure text and stays locked, and the
                    // server message, when there is a response, is shown as a toast.
                    linkPreview.setLinkInfo("链接解析失败", null);
                    titleEdit.setText("链接解析失败");
                    titleEdit.setEnabled(false);
                    if (response != null) {
                        showToast(response.getMessage());
                    }
                }
            }

            @Override
            public Class<ItemLink> parserResultBean() {
                return ItemLink.class;
            }
        };

        model.resolveUrl(this, url, callback);
    }

    /**
     * Switches the form to link mode: clears and locks the text fields, hides the phone, body and
     * media rows, and shows the link row.
     */
    public final void enterPostMode() {
        inPostMode = true;
        titleEdit.setText("");
        contentEdit.setText("");

        titleEdit.setEnabled(false);
        contentEdit.setEnabled(false);
        phoneLayout.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
        // The extra 5dp of top padding is added only when the HTML panel is visible above the link
        // row.
        if (contentWebView.getVisibility() == View.VISIBLE) {

            linkLayout.setPadding(0, DisplayUtils.dp2px(this, 5), 0, 0);
        }

        contentLayout.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.GONE);
        linkText.setText("我要发帖");

        // The picker is made read-only so media cannot be added while reposting a link.
        if (imagePicker != null) {
            imagePicker.setEditable(false);
        }
    }

    /**
     * Leaves link mode: clears and unlocks the fields, shows body and media again, and removes the
     * link from the draft.
     */
    public final void resetToEditMode() {
        inPostMode = false;
        titleEdit.setText("");
        contentEdit.setText("");
        titleEdit.setEnabled(true);
        contentEdit.setEnabled(true);
        titleEdit.setVisibility(View.VISIBLE);

        linkLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        imagesLayout.setVisibility(View.VISIBLE);

        if (draft != null) {
            draft.setItemLink(null);
        }
        linkText.setText("转载链接");

        // The phone row and its divider follow the config's off flag, the same rule initConfig
        // used, rather than simply reappearing.
        if (postConfig != null && postConfig.getTel() != null && postConfig.getTel().getOff() == 1) {
            phoneLayout.setVisibility(View.GONE);
            findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.apa_v_anonymity_lin).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers skipping media or uploading it; skipping publishes at once, uploading opens the
     * picker and arms waitingImageResult so the result may publish.
     */
    public final void showUploadHint() {

        DialogHelper.showChoice(this, getLayoutInflater(), "发布小贴士",
                "您的文章可上传视频或照片，优质的 视频和照片将会被更多人的看到",
                "跳过上传", "直接上传", false, new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onClick(View v) {
                        publishDraft();
                    }
                }, new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onClick(View v) {
                        imagePicker.openPicker();
                        waitingImageResult = true;
                    }
                });
    }

    /**
     * Runs saveDraftLocally on a new plain thread, so the save can finish after the screen is
     * gone; two quick calls can run at the same time.
     */
    public final void saveDraftAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveDraftLocally();
            }
        }).start();
    }

    /**
     * Copies the draft's text, images, contact and link into a DraftRecord keyed by clip and user,
     * with the current time, and writes it to the store; a null draft saves nothing.
     */
    public void saveDraftLocally() {
        if (draft == null) {
            return;
        }
         DraftRecord postDraft = new DraftRecord();

        String content = draft.getPostText();
        String title = draft.getTitle();
        postDraft.content = content;
        postDraft.title = title;


        try {
            if (draft.getImages() != null && draft.getImages().size() > 0) {
                // Images are stored as JSON only when the list is non-empty; a format error is
                // printed and the record is saved without images.
                postDraft.imagesJson = JsonFormatter.format(draft.getImages());
            }
        } catch (JsonFormaterException e1) {
            e1.printStackTrace();
        }

        // hasContact is 1 whenever a contact object exists, even if its name, address and phone
        // are all blank.
        if (draft.getContact() != null) {
            Contact contact = draft.getContact();

            if (StringUtils.isNotBlank(contact.getName())) {
                postDraft.contactName = contact.getName();
            }

            if (StringUtils.isNotBlank(contact.getAddress())) {
                postDraft.contactAddress = contact.getAddress();
            }

            if (StringUtils.isNotBlank(contact.getPhone())) {
                postDraft.contactPhone = contact.getPhone();
            }

            postDraft.hasContact = 1;
        } else {
            postDraft.hasContact = 0;
        }

        if (draft.getItemLink() != null) {
            ItemLink link = draft.getItemLink();

            if (StringUtils.isNotBlank(link.getLinkUrl())) {
                postDraft.linkUrl = link.getLinkUrl();
            }

            if (StringUtils.isNotBlank(link.getLinkTitle())) {
                postDraft.linkTitle = link.getLinkTitle();
            }

            if (StringUtils.isNotBlank(link.getLinkDesc())) {
                postDraft.linkDesc = link.getLinkDesc();
            }

            if (StringUtils.isNotBlank(link.getLinkImg())) {
                postDraft.linkImage = link.getLinkImg();
            }

            postDraft.linkType = link.getLinkType();
        }

         postDraft.clipId = clipId;
         postDraft.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
         postDraft.updateTime = String.valueOf(System.currentTimeMillis());
         postDraft.status = String.valueOf(2);

        // When a record for the clip already exists, it is deleted before saving, so one clip
        // keeps one stored record.
        if (savedToDb) {
            draftStore.delete(postDraft.clipId);
            draftStore.save(postDraft);
        } else {
            draftStore.save(postDraft);
        }
    }

    /**
     * Shows the clip's post tip with its optional front and rear icons; it does nothing while the
     * notification hint is visible, and it hides the row when the tip text is blank.
     */
    public final void showPostTip() {
        if (notificationHint != null && notificationHint.getVisibility() == View.VISIBLE) {
            return;
        }
        if (clip != null && clip.getPostTip() != null && StringUtils.isNotBlank(clip.getPostTip().getText())) {
            postTipLayout.setVisibility(View.VISIBLE);
            postTipText.setText(clip.getPostTip().getText());
            if (StringUtils.isNotBlank(clip.getPostTip().getFrontIcon())) {
                postTipLeftIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(clip.getPostTip().getFrontIcon(), postTipLeftIcon);
            } else {
                postTipLeftIcon.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(clip.getPostTip().getRearIcon())) {
                postTipRightIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(clip.getPostTip().getRearIcon(), postTipRightIcon);
            } else {
                postTipRightIcon.setVisibility(View.GONE);
            }

            // The row becomes clickable only when the tip has a link; without one it is text only.
            if (clip.getPostTip().getLink() != null) {
                postTipLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkHandler.open(PostArticleActivity.this, clip.getPostTip().getLink());
                    }
                });
            }
        } else {
            postTipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the draft from the draft id in the intent and fills the form from it; a blank id does
     * nothing.
     */
    public final void loadDraftFromIntent() {
        String draftId = PublishActivityFactory.getDraftId(getIntent());
        if (StringUtils.isNotBlank(draftId)) {
            try {
                draft = draftRepository.parseDraft(draftId);
                if (draft != null) {
                    // Drafts opened for editing an existing article also keep the parsed original,
                    // which publishDraft compares against before resending.
                    if (draft.isFromArticleDetailEdit()) {
                        originalDraft = draftRepository.parseDraft(draftId);
                    }
                    if (StringUtils.isNotBlank(draft.getTitle())) {
                        titleEdit.setText(draft.getTitle());
                    }

                    if (StringUtils.isNotBlank(draft.getPostText())) {

                        List<AtUser> atUsers = draft.getAtUsers();
                        ((MentionEditText) contentEdit).setText(draft.getPostText(),atUsers);
                    }

                    if (draft.getImages() != null && draft.getImages().size() > 0) {
                        imagePicker.setImages(draft.getImages());
                        imagePicker.notifyChanged();
                    }

                    if (draft.getItemLink() != null) {
                        ItemLink link = draft.getItemLink();
                        linkPreview.setLinkInfo(link.getLinkTitle(), link.getLinkUrl());
                        linkPreview.setLinkImage(link.getLinkImg());
                        linkPreview.setLinkType(link.getLinkType());
                        linkBar.setVisibility(View.VISIBLE);
                    }

                    if (draft.getContact() != null) {
                        phone = draft.getContact().getPhone();
                        phoneText.setText(phone);
                    }
                    // Only the anonymity value "1" turns the switch on; an empty string means off.
                    if (draft.getIsAnonymity() != null && draft.getIsAnonymity().equals("1")) {
                        anonymitySwitch.setState(true);
                    }

                    // A completely empty intent draft falls back to the stored record for this
                    // clip, loaded on a background thread and passed to uHandler so the form is
                    // filled on the main thread.
                    if (StringUtils.isBlank(draft.getTitle()) && StringUtils.isBlank(draft.getPostText()) && draft.getImages() == null && draft.getItemLink() == null && draft.getContact() == null) {
                        originalDraft = null;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                DraftRecord record = draftStore.load(clipId);
                                if (record != null) {
                                    Message message = Message.obtain();
                                    message.obj = record;
                                    message.what = 1;
                                    uHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }


                }
                // The intent's tag id is written into the draft, a new one when parseDraft
                // returned none.
                if (PublishActivityFactory.hasTagId(getIntent())) {
                    tagId = PublishActivityFactory.getTagId(getIntent());
                    if (draft == null) {
                        draft = new TougaoDraft();
                    }
                    draft.setTagId(tagId);
                }

            } catch (DataParserException e) {
                Logger.error("PostArticleActivity", "loadFromIntent error ", e);
            }
        }

    }

    /**
     * 能否参与编辑
     */
    public void checkContribute() {
        // Skipped for anonymous users and for drafts that already carry an item id; otherwise the
        // server decides whether this user may post to the clip.
        if(model.isUserAnonymous()){
            return;
        }
        if(draft != null && StringUtils.isNotBlank(draft.getItemId())){
            return;
        }

        model.canContrib(PostArticleActivity.this, clipId, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                // Nothing happens unless the result is exactly 1; then a jsapi link is opened if
                // present, or else the message is shown in an alert whose OK closes the screen.
                if (response.isSuccess()) {
                    ActionMessage msg = (ActionMessage) response.getData();
                    if (msg == null) {
                        return;
                    }

                    if (msg.getResult() != 1) {
                        return;
                    }

                    String message = msg.getMessage();
                    String jsApi = msg.getJsapi();
                    if (StringUtils.isNotBlank(jsApi)) {
                        Logger.info("PostArticleActivity", "canContrib jsapi : " + jsApi);
                        LinkHandler.open(PostArticleActivity.this, new LinkBvo("url", jsApi));
                    } else if (StringUtils.isNotBlank(message)) {
                        DialogHelper.showAlert(PostArticleActivity.this, getLayoutInflater(), "提示",
                                message,
                                getString(R.string.msg_ok), false, false, new DialogHelper.OnConfirmListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return ActionMessage.class;
            }
        });
    }

    /**
     * Compares the edited draft with the original field by field and returns true at the first
     * difference; it requires originalDraft to be set.
     */
    public boolean isDraftChanged() {

        if (!StringUtils.isEqual(originalDraft.getTitle(), draft.getTitle())) {
            return true;
        }
        if (!StringUtils.isEqual(originalDraft.getPostText(), draft.getPostText())) {
            return true;
        }

        // A contact that exists on only one side counts as a change; when both exist, name,
        // address and phone are compared.
        if (originalDraft.getContact() == null && draft.getContact() != null) {
            return true;
        }
        if (originalDraft.getContact() != null && draft.getContact() == null) {
            return true;
        }
        if (originalDraft.getContact() != null && draft.getContact() != null) {
            if (!StringUtils.isEqual(originalDraft.getContact().getName(), draft.getContact().getName())) {
                return true;
            }
            if (!StringUtils.isEqual(originalDraft.getContact().getAddress(), draft.getContact().getAddress())) {
                return true;
            }
            if (!StringUtils.isEqual(originalDraft.getContact().getPhone(), draft.getContact().getPhone())) {
                return true;
            }
        }


        // Links are compared by URL only; a new title or image on the same URL is not a change.
        if (originalDraft.getItemLink() == null && draft.getItemLink() != null) {
            return true;
        }
        if (originalDraft.getItemLink() != null && draft.getItemLink() == null) {
            return true;
        }
        if (originalDraft.getItemLink() != null && draft.getItemLink() != null) {
            if (!StringUtils.isEqual(originalDraft.getItemLink().getLinkUrl(), draft.getItemLink().getLinkUrl())) {
                return true;
            }

        }
        if (originalDraft.getIsAnonymity() != null && draft.getIsAnonymity() == null) {
            return true;
        }

        // A missing list against a non-empty one is a change, but a missing list against an empty
        // one is not.
        if (originalDraft.getImages() == null && draft.getImages() != null && draft.getImages().size() > 0) {
            return true;
        }
        if (originalDraft.getImages() != null && draft.getImages() == null && originalDraft.getImages().size() > 0) {
            return true;
        }
        if (originalDraft.getImages() != null && draft.getImages() != null) {
            // Lists of different length are a change; for equal lengths, any image whose path
            // contains "/" makes the draft count as changed.
            if (originalDraft.getImages().size() != draft.getImages().size()) {
                return true;
            }
            if (originalDraft.getImages().size() > 0 && draft.getImages().size() > 0) {
                for (ImageDraftImpl imageDraft : draft.getImages()) {
                    if (imageDraft.getPath().contains("/")) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Loads the user's HTML panel for the clip and shows it in the web view with the server base
     * URL as the base for relative links.
     */
    public final void loadUserSelfHtml() {
        Logger.debug("PostArticleActivity", "loadUserSelfHtml ");
        new AsyncQuery<CommonResponseWrapper<UserSelfHtmlBvo>>() {
            @Override
            public void query(AsyncQuery<CommonResponseWrapper<UserSelfHtmlBvo>>.Result callback) throws Exception {
                try {
                    callback.data = model.datingUserSelfHtml();
                } catch (Exception e) {
                    callback.error = e;
                    Logger.error("PostArticleActivity", "loadUserSelfHtml error ", e);
                }
            }
        }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<UserSelfHtmlBvo>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, CommonResponseWrapper<UserSelfHtmlBvo> postResult, int tag) {
                // The panel appears only for code 0 with data; any other result leaves the web
                // container hidden.
                if (ex == null && postResult != null && postResult.getCode() == 0 && postResult.getData() != null) {
                    if (contentWebView != null) {
                        webContainer.setVisibility(View.VISIBLE);
                        contentWebView.setVisibility(View.VISIBLE);
                        contentWebView.loadDataWithBaseURL(ServerConfig.getBaseUrl(), postResult.getData().getHtml(), "text/html", "UTF-8", null);
                        // A positive height from the server, in dp, becomes the web view's pixel
                        // height; 0 or less keeps the layout height.
                        if (postResult.getData().getHeight() > 0) {
                            ViewGroup.LayoutParams layoutParams = contentWebView.getLayoutParams();

                            layoutParams.height = DisplayUtils.dp2px(PostArticleActivity.this, postResult.getData().getHeight());
                        }
                    }
                }
            }

        }).execute();
    }

    /**
     * Warns on opening the screen when a video upload is still running; the screen stays open.
     */
    public final void checkVideoUpload() {
        if (VideoDraftUploadService.isUploading()) {
            ToastUtil.showWithGravity(PostArticleActivity.this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Chosen topic id, set by tapping a list chip or by the topic search result, and written into
     * the draft as the issue id.
     */
    public String subjectId;

    /**
     * Marks that a login is needed when the current user is anonymous; the flag is only set here,
     * never cleared.
     */
    public final void checkAnonymousUser() {
        try {
            if (model != null && model.getUser() != null && model.getUser().isAnonymous()) {
                needLogin = true;
            }
        } catch (Exception e) {
            Logger.error("PostArticleActivity", "isNeedLoging error ", e);
        }
    }

    /**
     * Counts down on the resend-code label and makes it clickable again when time runs out.
     */
    public class ResendCodeTimer extends CountDownTimer {

        public TextView view;

        public ResendCodeTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.setText("重新获取");
                view.setTextColor(Color.parseColor("#333333"));
                view.setClickable(true);
            }
        }

        /**
         * Whole seconds are shown by integer division, so 45300 ms left shows "45秒后重送".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (view != null) {
                view.setTextColor(Color.parseColor("#999999"));
                view.setText((millisUntilFinished / 1000) + "秒后重送");
            }
        }
    }

    /**
     * Sends the new phone to the contact service and ignores the result, so the screen does not
     * wait for it or report a failure.
     */
    public final void sendPhoneUpdate(String newPhone) {
        new ContactTask(model).updateContact(null,null, newPhone, new ContactTask.Callback() {
            @Override
            public void onResult(Exception e, Contact contact) {

            }

            @Override
            public void onBegin() {

            }
        });

    }
    /**
     * Shows a dialog for changing the phone number and whether it is shown; a different number
     * must be verified with an SMS code before it replaces `phone`.
     */
    public void showEditPhoneDialog() {

        if (phoneDialog == null) {

            phoneDialog = new Dialog(PostArticleActivity.this, R.style.normal_dialog);
        }

        View contentView = LayoutInflater.from(PostArticleActivity.this)
                .inflate(R.layout.ux_dialog_post_article_edit_phone, null);

        View cancelView = contentView.findViewById(R.id.dpaep_tv_cancel);
        View confirmView = contentView.findViewById(R.id.dpaep_tv_confirm);
        TextView getAuthCodeView = contentView.findViewById(R.id.dpaep_tv_get_auth_code);
        View clearPhoneEdit = contentView.findViewById(R.id.dpaep_iv_close);
        LinearLayout authCodeLin = contentView.findViewById(R.id.dpaep_ll_auth_code_lin);
        EditText authCodeEdit = contentView.findViewById(R.id.dpaep_ev_auth_code);
        EditText phoneEdit = contentView.findViewById(R.id.dpaep_ev_phone);
        CheckBox showPhoneSwitch = contentView.findViewById(R.id.dpaep_switch_phone);
        TouchAreaUtils.expand(showPhoneSwitch, 10, 10, 10, 10);
        // The timer runs 60 seconds with one-second ticks; it starts only after the SMS request
        // succeeds.
        ResendCodeTimer timer = new ResendCodeTimer(getAuthCodeView, 60000L, 1000L);
        // With no known phone, the code row is shown and visibility starts off; with one, the code
        // row is hidden until the number is edited.
        if (StringUtils.isBlank(phone)) {
            authCodeLin.setVisibility(View.VISIBLE);
            showPhoneSwitch.setChecked(false);
            phoneVisibility = 0;
        } else {
            phoneEdit.setText(phone);
            authCodeLin.setVisibility(View.GONE);

            if (phoneVisibility == 1) {
                showPhoneSwitch.setChecked(true);
            } else {
                showPhoneSwitch.setChecked(false);
            }
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code row hides again when the field returns to the current phone, and
                // clearing the field turns the show-phone switch off.
                if (!StringUtils.isBlank(phoneEdit.getText().toString()) && phoneEdit.getText().toString().equals(phone)) {
                    authCodeLin.setVisibility(View.GONE);
                } else {
                    authCodeLin.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isBlank(phoneEdit.getText().toString())) {
                    showPhoneSwitch.setChecked(false);
                    phoneVisibility = 0;
                }
            }
        });

        clearPhoneEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        getAuthCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank number only shows a toast; otherwise the button stays disabled until the
                // request fails or the countdown ends.
                if (StringUtils.isBlank(phoneEdit.getText().toString())) {

                    ToastUtil.show(PostArticleActivity.this, "请输入手机号");
                } else {
                    getAuthCodeView.setClickable(false);
                    new AsyncQuery<CommonResponseWrapper<String>>() {
                        @Override
                        public void query(AsyncQuery<CommonResponseWrapper<String>>.Result callback) throws HttpException, DataParserException {
                            callback.data = model.telSendSms(phoneEdit.getText().toString());
                        }
                    }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<String>>() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void handle(Exception ex, CommonResponseWrapper<String> postResult, int tag) {
                            if (ex == null && postResult != null && postResult.getCode() == 0) {
                                timer.start();
                            } else {
                                getAuthCodeView.setClickable(true);
                            }

                        }
                    }).execute();

                }
            }
        });
        showPhoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The show-phone switch cannot be turned on while the number field is blank; it is
                // reset to off at once.
                if (StringUtils.isBlank(phoneEdit.getText().toString())) {
                    showPhoneSwitch.setChecked(false);
                    phoneVisibility = 0;
                } else {
                    phoneVisibility = isChecked ? 1 : 0;
                }
            }
        });


        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank number that differs from the current one is verified first; on
                // success it becomes the phone, its visibility follows the switch, and it is sent
                // to the contact service.
                if (StringUtils.isNotBlank(phoneEdit.getText().toString()) && !phoneEdit.getText().toString().equals(phone)) {
                    final String newPhone = phoneEdit.getText().toString();
                    String authCode = authCodeEdit.getText().toString();
                    confirmView.setClickable(false);
                    new AsyncQuery<CommonResponseWrapper<String>>() {
                        @Override
                        public void query(AsyncQuery<CommonResponseWrapper<String>>.Result callback) throws HttpException, DataParserException {
                            callback.data = model.telVerifyCode(newPhone,authCode);
                        }
                    }.setCallback(new AsyncQuery.QueryCallback<CommonResponseWrapper<String>>() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void handle(Exception ex, CommonResponseWrapper<String> postResult, int tag) {
                            // A failed check shows a code error and re-enables confirm, so the
                            // user can retry without reopening the dialog.
                            if (ex == null && postResult != null && postResult.getCode() == 0) {
                                phone = newPhone;
                                if (showPhoneSwitch.isChecked()) {
                                    phoneVisibility = 1;
                                    phoneText.setText(phone);
                                } else {
                                    phoneVisibility = 0;
                                    phoneText.setText("不显示");
                                }
                                sendPhoneUpdate(newPhone);
                                phoneDialog.dismiss();
                            } else {

                                ToastUtil.show(PostArticleActivity.this, "验证码错误");
                                confirmView.setClickable(true);
                            }
                        }
                    }).execute();
                } else {
                    // An unchanged or blank number skips verification and only applies the switch,
                    // showing "不显示" when the phone is hidden.
                    if (showPhoneSwitch.isChecked()) {
                        phoneVisibility = 1;
                        phoneText.setText(phone);
                    } else {
                        phoneVisibility = 0;
                        phoneText.setText("不显示");
                    }
                    phoneDialog.dismiss();
                }
            }
        });


        phoneDialog.setContentView(contentView);
        phoneDialog.setCanceledOnTouchOutside(false);
        phoneDialog.show();
        // The window size is set after show(), filling the screen width and the height minus the
        // status bar.
        Window dialogWindow = phoneDialog.getWindow();
        int w = DisplayUtils.screenWidth;
        int h = DisplayUtils.screenHeight;

        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        dialogWindow.setLayout(w, h - statusBarHeight);
    }
}
