/*
 * Runs a full-screen capture screen that records video or takes photos with the Qiniu short-video
 * recorder and sends the result on to a post composer or a video clip editor. onCreateContent
 * binds the views, creates the recorder, then calls initRecorder, initCaptureLayout and
 * initClipListener in that order, and starts the effect and template downloads. A recording is
 * opened as a section, closed and concatenated, reported back through onSaveVideoSuccess, and then
 * confirmed or cancelled through shootListener. savePath and operationType are shared by confirm,
 * cancel and state restore, and effectFile is shared by the effect picker and the preview frame
 * filter.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.model.VideoEffectBvo;
import com.dormevio.zhiyue.android.qncamera.camera.CaptureLayoutVideoPublish;
import com.dormevio.zhiyue.android.qncamera.view.FocusIndicator;
import com.wellatro.bcommon.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.template.HotTemplateActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.dormevio.zhiyue.android.view.widget.videobottom.ListBottomView;
import com.google.gson.Gson;
import com.imagepicker.ImagePicker;
import com.imagepicker.activity.ImagePickerActivity;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.taianquan.R;
import com.wellatro.framework.mobile.chartlet.manage.ChartletManager;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import i.app.core.common.camera.capture.listener.CaptureListener;
import i.app.core.common.camera.capture.listener.TypeListener;
import i.app.core.common.camera.config.RecordSettings;
import i.app.core.common.camera.config.VideoPaths;
import app.client.common.core.event.VideoRuleEvent;
import i.app.core.common.ui.activity.video.CapturedPhotoRunnable;
import i.app.core.common.ui.activity.video.MagicBottomViewListener;
import i.app.core.common.ui.activity.video.MagicEffectManager;
import i.app.core.common.ui.activity.video.RecordErrorToast;
import i.app.core.common.ui.template.TemplateRegistry;
import app.base.common.core.feature.template.TemplateMatcher;
import i.app.core.common.ui.widget.bottom.BottomViewSwitcher;
import com.wellatro.utils.DensityUtil;
import app.common.base.core.util.Logger;
import i.app.core.common.util.clip.ClipAudioManager;
import i.app.core.common.util.clip.ClipEditHelper;
import i.app.core.common.util.stat.PageStat;
import i.http.HttpResult;
import i.http.callback.ResultCallback;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;

public class VideoRecordPublishActivity extends ZhiyueSlideActivity implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {

    /**
     * Camera, microphone and storage permissions that the preview, audio capture, album thumbnail
     * and cache files depend on; the array is public and static, so it can be read without an
     * instance.
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public RelativeLayout rootView;
    public TextView videoModeText;
    public TextView picModeText;
    public ImageView backButton;
    public ImageView captureButton;
    public ImageView photoImage;
    public ImageView albumImage;
    public CaptureLayoutVideoPublish captureLayout;
    public PLVideoView videoView;
    public GLSurfaceView previewView;
    public TextView recordTimeText;
    public TextView shootTipsText;
    public View switchCameraView;
    public FocusIndicator focusIndicator;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public LinearLayout templateButton;
    public LinearLayout magicButton;
    public BottomViewSwitcher viewSwitcher;

    /**
     * Created in onCreateContent before initRecorder prepares it, reports state and save events
     * back to this activity, and is released in onDestroy.
     */
    public PLShortVideoRecorder recorder;
    /**
     * Built by initClipListener and handed to FtVideoClip when a recorded video is confirmed; its
     * callbacks send the edited file on or return to capture.
     */
    public VideoClipListener clipListener;
    /**
     * Cache path named with the creation time and passed to the record settings; the final
     * concatenated file path comes back separately in onSaveVideoSuccess.
     */
    public String recordFilePath;
    /**
     * JPEG target for captured frames; takePictures deletes it and writes it again on every
     * capture.
     */
    public String capturedFramePath;
    public int screenWidth;
    public int layoutHeight;
    /**
     * Capture button size in pixels (60dp), set in initCaptureLayout and used there to work out
     * screenWidth or layoutHeight.
     */
    public int captureSize;
    public boolean flashOn;
    /**
     * focusX and focusY hold the top-left corner that centres the focus indicator on the last tap;
     * onManualFocusStart applies them as margins.
     */
    public int focusX;
    public int focusY;
    public GestureDetector gestureDetector;

    public PLCameraSetting cameraSetting;
    public PLMicrophoneSetting microphoneSetting;
    public PLRecordSetting recordSetting;
    public PLVideoEncodeSetting videoEncodeSetting;
    public PLAudioEncodeSetting audioEncodeSetting;
    public PLFaceBeautySetting beautySetting;
    /**
     * Multiplies the maximum record duration in initRecorder; onCreateContent replaces this 1.0
     * with RECORD_SPEEDS[2] before initRecorder runs.
     */
    public double recordSpeed = 1.0;

    /**
     * Each push is the running total (new section plus the previous top), so the top always holds
     * the cumulative recorded length; onSectionDecreased pops it to keep it in step with the
     * recorder.
     */
    public Stack<Long> sectionDurations = new Stack<>();
    /**
     * Either "take_video", "take_photo" or empty; it selects the confirm, cancel and restore paths
     * and is saved in the bundle under "opt".
     */
    public String operationType = "";
    /**
     * Empty means there is nothing to confirm or cancel; onSaveVideoSuccess sets it and cancel
     * clears it.
     */
    public String savePath = "";
    /**
     * Always replaced in onCreateContent by the "btnFeature" intent extra (default 258) before
     * initCaptureLayout reads it.
     */
    public int buttonFeature = 259;
    public String clipId;
    /**
     * Reset to false in onCreateContent; initCaptureLayout reveals the left layout only when it is
     * true and rules exist.
     */
    public boolean pendingTemplate = false;
    /**
     * Decides whether the left and right side layouts come back visible after a cancel or a
     * discarded recording.
     */
    public boolean showSideButtons = true;
    /**
     * Read from the sticky VideoRuleEvent and sent to the clip editor as JSON in
     * onThemeDataRefresh.
     */
    public List<VideoRuleDefineBean> ruleDefines;
    /**
     * Confirm and cancel handler registered on the capture layout; the clip listener also calls
     * cancel to bring the screen back to capture mode.
     */
    public TypeListener shootListener;

    /**
     * Filled by loadTemplates and searched by id when a 1300 result arrives in onActivityResult.
     */
    public List<VideoTemplateBvo.DataDTO> templateList;
    public MagicTemplateAdapter magicAdapter;
    /**
     * One list instance shared with magicAdapter; loadEffects appends to it instead of replacing
     * it, so the adapter keeps seeing the same list.
     */
    public List<VideoEffectBvo.DataDTO> effectList;
    /**
     * While non-null, every preview frame goes through ChartletManager in the frame filter set up
     * in initRecorder.
     */
    public File effectFile;
    /**
     * Created lazily the first time the magic button is pressed and reused after that.
     */
    public ListBottomView magicListView;
    /**
     * Id of the last applied effect; it is forwarded as a string when media is sent to
     * SubjectPostActivity.
     */
    public int effectId;

    //video-clip listener
    public final void initClipListener() {
        // Callbacks from the FtVideoClip editor: they feed it rule and audio data, and on finish
        // or cancel they return this screen to capture mode.
        clipListener = new VideoClipListener() {
            @Override
            public void onComplete(File file, Bitmap bitmap) {
                Logger.info("video-clip", String.format("clip complete, filepath: %s.", file.getAbsolutePath()));
                // A missing output file stops here, so nothing is forwarded and the preview of the
                // recording stays on screen.
                if (!file.exists()) {
                    Logger.info("video-clip", "file handled is not exist!!!");
                    return;
                }
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add(file.getAbsolutePath());
                // SubjectPostActivity takes a list of CharSequence, so the single path is wrapped
                // in a String list and copied.
                ArrayList<CharSequence> selectMedias = new ArrayList<>(imagePaths);
                SubjectPostActivity.start(VideoRecordPublishActivity.this, null, null,
                        clipId, true, 300, true, selectMedias, false,
                        "20004", "", String.valueOf(effectId), "video_publish");
                // After handing off the edited file, cancel stops the preview playback, deletes
                // the recorded sections and restores the capture controls.
                shootListener.cancel();
            }

            @Override
            public void onThemeDataRefresh() {
                Logger.debug("video-clip", "theme data refresh.");
                try {
                    // With no rules from the sticky event, the editor's theme data is left as it
                    // is.
                    if (ruleDefines == null || ruleDefines.size() <= 0) {
                        return;
                    }
                    if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                        Logger.info("video-clip", "ThemeAction is null!!!");
                        return;
                    }

                    Gson gson = new Gson();
                    // The whole rule list is serialised as one JSON array.
                    FtVideoClip.getINSTANCE().getThemeAction().setThemeData(gson.toJson(ruleDefines));
                } catch (Exception e) {
                    Logger.logException("VideoRecordPublishActivity", "onThemeDataRefresh error ", e);
                }
            }

            @Override
            public void onThemeDataLoadMore() {
                Logger.debug("video-clip", "theme data load more.");
                if (FtVideoClip.getINSTANCE().getThemeAction() == null) {
                    Logger.info("video-clip", "ThemeAction is null!!!");
                    return;
                }

                // This screen has no further rule data to add, so load-more always passes null.
                FtVideoClip.getINSTANCE().getThemeAction().addThemeData(null);
            }

            @Override
            public void onAudioDataRefresh() {
                Logger.debug("video-clip", "audio data refresh.");
                ClipAudioManager.getInstance().refreshAudioList();
            }

            @Override
            public void onAudioDataLoadMore() {
                Logger.debug("video-clip", "audio data load more.");
            }

            @Override
            public void onAudioDataDownload(String id) {
                Logger.info("video-clip", String.format("invoke download audio, audioId: %s.", id));
                ClipAudioManager.getInstance().downloadAudio(id);
            }

            @Override
            public void onCancel() {
                Logger.debug("video-clip", "shoot or clip cancel.");
                // Relies on shootListener.cancel, which does nothing unless savePath is set.
                shootListener.cancel();
            }

            @Override
            public void onFail() {
                Logger.debug("video-clip", "shoot or clip fail.");
            }
        };
    }

    //recorder setup
    public final void initRecorder() {
        // Needs recorder, previewView, recordFilePath and recordSpeed set first; onCreateContent
        // does this in that order.
        cameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = getDefaultCameraFacing();
        cameraSetting.setCameraId(cameraFacingId);
        cameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIOS[1]);
        cameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVELS[3]);

        microphoneSetting = new PLMicrophoneSetting();
        // The channel layout comes from the same channel count given to the audio encoder, so
        // capture and encoding agree; a count of 1 gives CHANNEL_IN_MONO and anything else
        // gives CHANNEL_IN_STEREO.
        microphoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_COUNTS[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
        videoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATES[5]);
        videoEncodeSetting.setHWCodecEnabled(true);
        // Fixed at 25 frames per second, with hardware encoding turned on just above.
        videoEncodeSetting.setEncodingFps(25);

        audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        audioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_COUNTS[0]);

        recordSetting = new PLRecordSetting();
        // The 120-second cap is scaled by speed: at 1.0 it is 120000 ms, at 2.0 it is 240000 ms.
        recordSetting.setMaxRecordDuration((long) (recordSpeed * 120 * 1000));
        recordSetting.setVideoCacheDir(VideoPaths.CACHE_DIR);
        recordSetting.setVideoFilepath(recordFilePath);

        beautySetting = new PLFaceBeautySetting(0.5f, 0.5f, 0.5f);

        // Binds the preview surface and all the settings to the recorder; onReady later turns on
        // the capture layout.
        recorder.prepare(previewView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, beautySetting, recordSetting);
        recorder.setRecordSpeed(recordSpeed);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Centres the indicator on the tap: a tap at (500, 800) with a 100x100 indicator
                // gives focusX 450 and focusY 750, while the raw tap point goes to manualFocus.
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;
                recorder.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });
        // Returning true consumes every touch on the preview; each touch also closes any open
        // bottom panel through viewSwitcher, which exists by the time a touch can arrive.
        previewView.setOnTouchListener((view, event) -> {
            gestureDetector.onTouchEvent(event);
            viewSwitcher.hideBottomView();
            return true;
        });
        recorder.setVideoFilterListener(new PLVideoFilterListener() {
            public void onSurfaceCreated() {
            }

            public void onSurfaceChanged(int width, int height) {
            }

            public void onSurfaceDestroy() {
            }

            // Returns the texture to draw: if an effect file is loaded, ChartletManager's result
            // is used, otherwise the camera texture passes through unchanged.
            public int onDrawFrame(int textureId, int width, int height, long timestampNs, float[] transformMatrix) {
                if(effectFile != null) {
                    return ChartletManager.TextureIdToChartlet(textureId, width, height, timestampNs, transformMatrix, effectFile);
                }

                return textureId;
            }
        });
    }

    /**
     * Records the effect id, shows the effect name, and starts loading it; when loading finishes
     * the adapter refreshes and, if info is present, effectFile points at the loaded file so
     * onDrawFrame starts applying it. Null input changes nothing, and the same Unit.INSTANCE is returned
     * either way.
     */
    public final Unit applyEffect(VideoEffectBvo.DataDTO dataDTO) {
        if (dataDTO == null) {
            return Unit.INSTANCE;
        }

        effectId = dataDTO.getId();
        Toast.makeText(VideoRecordPublishActivity.this, dataDTO.getName(), Toast.LENGTH_SHORT).show();
        MagicEffectManager.getInstance().loadEffect(dataDTO, info -> {
            magicAdapter.notifyDataSetChanged();
            if (info != null) {
                effectFile = new File(info.getFilePath());
                ChartletManager.setIsChartletRun(true);
            }
        });
        // The effect id goes into the click statistic as a string value.
        PageStat.trackClickWithValue("TAKE_VIDEO_PAGE", clipId, "magic_effects", "" + dataDTO.getId());
        return Unit.INSTANCE;
    }

    public final void loadEffects() {
        // The list is updated only when the HTTP call succeeds, the body code is 0 and the data
        // list is non-empty.
        ZhiyueApplication.getInstance().getApi().effectList(this, new ResultCallback() {
            @Override
            public Class parserResultBean() {
                return VideoEffectBvo.class;
            }

            @Override
            public void onResponse(HttpResult response) throws IOException {
                super.onResponse(response);
                Logger.debug("VideoRecordPublishActivity", String.format("request getTemplateList, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getResult()));
                if (response.isSuccess()) {
                    VideoEffectBvo videoEffectBvo = (VideoEffectBvo) response.getResultBean();
                    if (videoEffectBvo != null && videoEffectBvo.getCode() == 0) {
                        List<VideoEffectBvo.DataDTO> data = videoEffectBvo.getData();
                        if (data != null && data.size() > 0) {
                            // Appends to the shared list and notifies the adapter, because the
                            // adapter holds this same instance.
                            effectList.addAll(data);
                            magicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public final void loadTemplates() {
        // Replaces templateList with the server data and registers each template's id with its
        // resource URL and its most items, which TemplateRegistry.findTemplateId later uses in
        // onActivityResult.
        ZhiyueApplication.getInstance().getApi().getTemplateList(this, new ResultCallback() {
            @Override
            public Class parserResultBean() {
                return VideoTemplateBvo.class;
            }

            @Override
            public void onResponse(HttpResult response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    VideoTemplateBvo videoTemplateBvo = (VideoTemplateBvo) response.getResultBean();
                    if (videoTemplateBvo != null && videoTemplateBvo.getCode() == 0) {
                        templateList = videoTemplateBvo.getData();
                        if (templateList != null && templateList.size() > 0) {
                            for(VideoTemplateBvo.DataDTO dataDTO : templateList) {
                                TemplateRegistry.register(dataDTO.getId(), dataDTO.getFileUrl());
                                TemplateMatcher.register(dataDTO.getId(), dataDTO.getMaxNum());
                            }
                        }
                    }
                }
            }
        });
    }

    public final void trackPageEvent(String key) {
        PageStat.trackClick("TAKE_VIDEO_PAGE", clipId, key);
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Sets up the photo album manager with a "photoTemplate" folder under the app's downloads
        // directory.
        PhotoAlbumManager.getInstance().init(getApplication(), true, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/photoTemplate");
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record_publish);
        // The feature code passed by the launcher, 258 when absent, later given to the capture
        // layout.
        buttonFeature = getIntent().getIntExtra("btnFeature", 258);
        pendingTemplate = false;

        clipId = getIntent().getStringExtra("clipId");

        // Millisecond timestamps keep the record and frame file names different between launches.
        recordFilePath = VideoPaths.CACHE_DIR + System.currentTimeMillis() + "record.mp4";
        capturedFramePath = VideoPaths.CACHE_DIR + System.currentTimeMillis() + "captured_frame.jpg";

        rootView = findViewById(R.id.root_view);

        backButton = findViewById(R.id.avr_iv_back);
        backButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        captureButton = findViewById(R.id.btn_capture);
        videoModeText = findViewById(R.id.btn_mode_video);
        picModeText = findViewById(R.id.btn_mode_pic);
        // Highlights the photo label, dims the video label, and switches the capture layout to
        // feature code 257; the video label's handler below does the reverse with 258.
        picModeText.setOnClickListener(view -> {
            picModeText.setTextSize(16f);
            picModeText.setTextColor(getResources().getColor(R.color.bg_black));
            picModeText.setBackground(getDrawable(R.drawable.bg_btn_video));
            picModeText.setTypeface(Typeface.DEFAULT_BOLD);
            videoModeText.setTextColor(getResources().getColor(R.color.white));
            videoModeText.setTextSize(14f);
            videoModeText.setBackground(null);
            videoModeText.setTypeface(Typeface.DEFAULT);
            captureLayout.setButtonFeatures(257);
        });
        videoModeText.setOnClickListener(view -> {
            videoModeText.setTextSize(16f);
            videoModeText.setTextColor(getResources().getColor(R.color.bg_black));
            videoModeText.setBackground(getDrawable(R.drawable.bg_btn_video));
            videoModeText.setTypeface(Typeface.DEFAULT_BOLD);
            picModeText.setTextColor(getResources().getColor(R.color.white));
            picModeText.setTextSize(14f);
            picModeText.setBackground(null);
            picModeText.setTypeface(Typeface.DEFAULT);
            captureLayout.setButtonFeatures(258);
        });

        templateButton = findViewById(R.id.btn_template);
        templateButton.setOnClickListener(v -> {
            HotTemplateActivity.launch(this, clipId);
            trackPageEvent("popular_templates");
        });

        effectList = new ArrayList<>();
        magicAdapter = new MagicTemplateAdapter(this, clipId, effectDto -> {
            return applyEffect(effectDto);
        });
        magicButton = findViewById(R.id.btn_magic);
        // The bottom list is built only once: if effects have already loaded, the first one is
        // marked selected and applied straight away; if they arrive after that first press,
        // nothing is auto-selected.
        magicButton.setOnClickListener(v -> {
            if (magicListView == null) {
                magicListView = new ListBottomView(this);
                magicListView.setAdapter(magicAdapter);
                if (effectList != null && effectList.size() > 0) {
                    effectList.get(0).setSelect(true);
                    applyEffect(effectList.get(0));
                }
                magicAdapter.setData(effectList);
            }
            // The bottom-view listener is set again on every press, and the list is then shown
            // through viewSwitcher.
            magicListView.setOnBottomViewListener(new MagicBottomViewListener(this));
            viewSwitcher.showBottomView(magicListView);
            trackPageEvent("magic_effects");
        });

        shootTipsText = findViewById(R.id.shoot_tips);
        photoImage = findViewById(R.id.imageView);
        albumImage = findViewById(R.id.iv_album);
        // Shows the newest gallery image as the album button thumbnail; with no images it keeps
        // its default.
        Pair<Long, String> latestPhoto = queryLatestPhoto(this);
        if (latestPhoto != null) {
            albumImage.setImageURI(Uri.parse(latestPhoto.second));
        }
        videoView = findViewById(R.id.videoView);
        previewView = findViewById(R.id.preview);
        switchCameraView = findViewById(R.id.switch_camera);
        focusIndicator = findViewById(R.id.focus_indicator);
        recordTimeText = findViewById(R.id.tv_record_time);
        leftLayout = findViewById(R.id.lin_left);
        rightLayout = findViewById(R.id.lin_right);
        // Opens the image picker with request code 1100; the chosen items come back in
        // onActivityResult.
        rightLayout.setOnClickListener(v -> {
            ImagePicker.getInstance()
                    .showCamera(false)
                    .showImage(false)
                    .showVideo(true);
            ClipEditHelper.setSource("h5");
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("clipId", clipId);
            intent.putExtra("showConfirmButton", false);
            intent.putExtra("chooseType", "photoAlbum");
            startActivityForResult(intent, 1100);
            trackPageEvent("photo_album");
        });

        recorder = new PLShortVideoRecorder();
        // Listeners are registered before prepare runs in initRecorder, so early state callbacks
        // reach this activity.
        recorder.setRecordStateListener(this);
        recorder.setFocusListener(this);

        recordSpeed = RecordSettings.RECORD_SPEEDS[2];

        initRecorder();

        initCaptureLayout();

        resetCaptureLayout();

        initClipListener();

        // Views that BottomViewSwitcher hides while a bottom panel such as the effect list is
        // showing.
        ArrayList<View> hideViews = new ArrayList<>();
        hideViews.add(leftLayout);
        hideViews.add(rightLayout);
        hideViews.add(captureButton);
        hideViews.add(shootTipsText);
        hideViews.add(captureLayout);
        hideViews.add(picModeText);
        hideViews.add(videoModeText);
        viewSwitcher = new BottomViewSwitcher(rootView, hideViews);
        // Both requests run asynchronously; effects fill the adapter and templates fill
        // templateList when they return.
        loadEffects();
        loadTemplates();
        PageStat.trackExposure("TAKE_VIDEO_PAGE", clipId, "magic_effects,popular_templates,shooting,photo_album");
    }

    // 录制/拍摄按钮callback的初始化
    public final void initCaptureLayout() {
        captureLayout = findViewById(R.id.capture_layout);
        // The capture button limit of 120000 ms matches the 120-second recorder cap at speed 1.0.
        captureLayout.setDuration(120000L);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        //设置拍摄按钮的间距和位置
        captureSize = DensityUtil.dpToPx(VideoRecordPublishActivity.this, 60);
        DensityUtil.dpToPx(VideoRecordPublishActivity.this, 68);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = dm.widthPixels;
            // Portrait height is the button size plus two eighths of it (integer division) plus
            // 60dp; at density 3 the button is 180px, 180/8 = 22, 22*2 = 44, and 180 + 44 + 180 =
            // 404px. The landscape branch uses the same sum for width.
            layoutHeight = captureSize + captureSize / 8 * 2 + DensityUtil.dpToPx(VideoRecordPublishActivity.this, 60);
            int leftHeight = DensityUtil.dpToPx(VideoRecordPublishActivity.this, 130);
            RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, leftHeight);
            layout_param.setMargins(screenWidth / 7, 0, 0, 0);
            layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            layoutHeight = dm.heightPixels;
            screenWidth = captureSize + captureSize / 8 * 2 + DensityUtil.dpToPx(VideoRecordPublishActivity.this, 60);
            int leftWidth = DensityUtil.dpToPx(VideoRecordPublishActivity.this, 130);
            RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(leftWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout_param.setMargins(0, 0, 0, layoutHeight / 7);
            layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // The sticky rule event is read but not removed, so it stays available for later readers.
        VideoRuleEvent e = EventBus.getDefault().getStickyEvent(VideoRuleEvent.class);
        if (e != null) {
            ruleDefines = e.getRules();
        }
        captureLayout.setIconSrc(0, 0);
        if (pendingTemplate && ruleDefines.size() > 0) {
            showSideButtons = true;
            leftLayout.setVisibility(View.VISIBLE);
        }
        // Applies the feature code read from the intent in onCreateContent.
        captureLayout.setButtonFeatures(buttonFeature);
        captureLayout.setCaptureLisenter(new CaptureListener() {
            // sectionBegan stops a second section from opening while one is recording;
            // recordStartTime feeds the duration sum in recordEnd.
            public boolean sectionBegan;
            public long recordStartTime;

            @Override
            public void recordStart() {
                Logger.debug("VideoRecordPublishActivity", "recordStart");
                captureButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.GONE);
                switchCameraView.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                picModeText.setVisibility(View.INVISIBLE);
                videoModeText.setVisibility(View.INVISIBLE);
                recordTimeText.setText(String.format("00:00"));
                recordTimeText.setVisibility(View.VISIBLE);
                shootTipsText.setText("拍摄完毕");
                Logger.debug("VideoRecordPublishActivity", "recordStart   mSectionBegan : " + sectionBegan);
                // A section opens only when none is open and the recorder accepts it; otherwise
                // the user sees a notice and no section starts.
                if (!sectionBegan && recorder.beginSection()) {
                    sectionBegan = true;
                    recordStartTime = System.currentTimeMillis();
                } else {
                    showNotice("无法开始视频段录制");
                }
            }

            @Override
            public void recordShort(long time) {
                Logger.debug("VideoRecordPublishActivity", "recordShort  time : " + time);
                showNotice("录制时间过短");
                // A too-short press clears the flag, and showCaptureUi ends the section and
                // deletes all recorded sections.
                sectionBegan = false;
                showCaptureUi();
            }

            @Override
            public void recordEnd(long time) {
                Logger.debug("VideoRecordPublishActivity", "recordEnd  time : " + time);
                backButton.setVisibility(View.GONE);
                operationType = "take_video";
                recordTimeText.setVisibility(View.INVISIBLE);
                shootTipsText.setVisibility(View.INVISIBLE);
                // The layout stays disabled until onSaveVideoSuccess or onSaveVideoFailed turns it
                // back on, or, when no section began, until the runnable below restores the
                // capture screen.
                captureLayout.setEnabled(false);
                // Posted with zero delay, so it runs after the current UI event finishes.
                captureLayout.postDelayed(() -> {
                    if (sectionBegan) {
                        showNotice("保存中...");
                        // Adds the time since recordStartTime to the previous stack top: a top of
                        // 3000 and 2000 ms elapsed pushes 5000.
                        long sectionDuration = System.currentTimeMillis() - recordStartTime + (sectionDurations.isEmpty() ? 0 : sectionDurations.peek());
                        sectionDurations.push(sectionDuration);
                        recorder.endSection();
                        sectionBegan = false;
                        // Concatenation is asynchronous and reports through onSaveVideoSuccess,
                        // onSaveVideoFailed or onSaveVideoCanceled on this activity.
                        recorder.concatSections(VideoRecordPublishActivity.this);
                    } else {
                        captureLayout.setEnabled(true);
                        shootTipsText.setVisibility(View.VISIBLE);
                        showCaptureUi();
                    }
                }, 0);

            }

            @Override
            public void takePictures() {
                picModeText.setVisibility(View.INVISIBLE);
                videoModeText.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.GONE);
                recordTimeText.setVisibility(View.INVISIBLE);
                captureLayout.setEnabled(false);
                operationType = "take_photo";
                switchCameraView.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                shootTipsText.setVisibility(View.INVISIBLE);
                recordStartTime = System.currentTimeMillis();
                // The frame arrives in a callback; a null frame leaves the controls hidden and the
                // layout disabled. Otherwise the old file is deleted, the bitmap is written as a
                // quality-100 JPEG, and CapturedPhotoRunnable is posted to the UI thread; if the
                // write fails, the capture screen is restored instead.
                recorder.captureFrame(plVideoFrame -> {
                    if (plVideoFrame == null) {
                        return;
                    }
                    try {
                        File capturedFrameFile = new File(capturedFramePath);
                        if (capturedFrameFile.exists()) {
                            capturedFrameFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(new File(capturedFramePath));
                        Bitmap bitmap = plVideoFrame.toBitmap();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        runOnUiThread(new CapturedPhotoRunnable(VideoRecordPublishActivity.this));
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            captureLayout.setEnabled(true);
                            shootTipsText.setVisibility(View.VISIBLE);
                            showCaptureUi();
                        });
                    }
                });
                trackPageEvent("shooting");
            }

            @Override
            public void recordZoom(float zoom) {
            }
        });
        shootListener = new TypeListener() {
            @Override
            public void confirm() {
                // Nothing is confirmed until a saved path exists.
                if (TextUtils.isEmpty(savePath)) {
                    Logger.error("VideoRecordPublishActivity", "shoot confirm error, video path is empty！");
                    return;
                }
                // A photo goes straight to the post screen, and cancel runs 300 ms later to reset
                // the capture screen behind it.
                if ("take_photo".equals(operationType)) {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(savePath);
                    ArrayList<CharSequence> selectMedias = new ArrayList<>(imagePaths);
                    SubjectPostActivity.start(VideoRecordPublishActivity.this, null, null,
                            clipId, true, 300, true, selectMedias, false,
                            "20004", "", String.valueOf(effectId), "video_publish");

                    previewView.postDelayed(() -> {
                        if (shootListener != null) {
                            shootListener.cancel();
                        }
                    }, 300);
                } else {
                    // A video goes to the clip editor with a 120-second limit; the edit action
                    // listener is set before the editor opens, and the result comes back through
                    // clipListener.
                    FtVideoClip.getINSTANCE().setClipVideoMaxTime(120L);
                    // 设置属性监听
                    FtVideoClip.getINSTANCE().setEditVideoActionListener(ClipEditHelper.editActionListener);
                    FtVideoClip.getINSTANCE().videoEditWithUri(VideoRecordPublishActivity.this, Uri.fromFile(new File(savePath)), clipListener);
                }
            }

            @Override
            public void cancel() {
                // With savePath empty this returns at once, so a second cancel after the reset
                // changes nothing.
                if (TextUtils.isEmpty(savePath)) {
                    return;
                }
                // For video, playback stops and all recorded sections are deleted; for a photo,
                // only the preview is shown again.
                if ("take_video".equals(operationType)) {
                    previewView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    recorder.deleteAllSections();
                } else {
                    previewView.setVisibility(View.VISIBLE);
                    photoImage.setVisibility(View.GONE);
                }
                resetCaptureLayout();
                backButton.setVisibility(View.VISIBLE);
                switchCameraView.setVisibility(View.VISIBLE);
                if (showSideButtons) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setVisibility(View.INVISIBLE);
                }
                captureButton.setVisibility(View.VISIBLE);
                picModeText.setVisibility(View.VISIBLE);
                videoModeText.setVisibility(View.VISIBLE);
                shootTipsText.setVisibility(View.VISIBLE);
                savePath = "";
            }
        };
        captureLayout.setTypeLisenter(shootListener);

    }

    /**
     * Puts the screen back to its pre-recording state, ends any open recorder section and discards
     * every recorded section.
     */
    public void showCaptureUi() {
        picModeText.setVisibility(View.VISIBLE);
        videoModeText.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        recorder.endSection();
        recordTimeText.setVisibility(View.INVISIBLE);
        shootTipsText.setText("点击进行拍摄");
        switchCameraView.setVisibility(View.VISIBLE);
        if (showSideButtons) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }
        resetCaptureLayout();
        recorder.deleteAllSections();
    }

    public void resetCaptureLayout() {
        captureLayout.resetState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1100) {
                ArrayList<String> imagePaths = results.getStringArrayListExtra("selectItems");
                ArrayList<CharSequence> selectMedias = new ArrayList<>();
                selectMedias.addAll(imagePaths);
                SubjectPostActivity.start(this, null, null, clipId, true, 300, true, selectMedias, false, "20004", "", "", "video_publish");
            }
        } else if (resultCode == 1300) {
            ToastUtils.show(VideoRecordPublishActivity.this, "新的一键成片");
            int template = TemplateRegistry.findTemplateId(results.getStringArrayListExtra("selectItems").size());
            // Only the first matching template is used because of the break; if no template
            // matches, or the templates have not loaded, nothing is launched.
            if (templateList == null) {
                return;
            }
            for(VideoTemplateBvo.DataDTO dataDTO : templateList) {
                if (dataDTO.getId() == template) {
                    results.putExtra("clipId", clipId);
                    results.putExtra("template_data", dataDTO);

                    results.setClass(VideoRecordPublishActivity.this, AKeyPieceActivity.class);
                    VideoRecordPublishActivity.this.startActivity(results);
                    break;
                }
            }
        }
    }

    /**
     * The focus indicator is cleared because the old focus point does not apply to the other
     * camera.
     */
    public void onClickSwitchCamera(View v) {
        if (recorder != null) {
            recorder.switchCamera();
        }
        focusIndicator.clear();
    }

    public void onClickSwitchFlash(View v) {
        // flashOn flips even when there is no recorder, so the next call sends the opposite state.
        flashOn = !flashOn;
        if (recorder != null) {
            recorder.setFlashEnabled(flashOn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            operationType = savedInstanceState.getString("opt");
            savePath = savedInstanceState.getString("savePath");
            if (TextUtils.isEmpty(operationType) || TextUtils.isEmpty(savePath)) {
                showCaptureUi();
                return;
            }
            // A saved video is replayed in a loop, and the camera preview is hidden one second
            // later so the video has time to show first.
            if ("take_video".equals(operationType)) {
                videoView.setVisibility(View.VISIBLE);
                photoImage.setVisibility(View.GONE);
                videoView.setVideoPath(savePath);
                videoView.setLooping(true);
                videoView.setDisplayAspectRatio(1);
                videoView.setVisibility(View.VISIBLE);
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewView.setVisibility(View.GONE);
                    }
                }, 1000);
                videoView.start();
            } else if ("take_photo".equals(operationType)) {
                videoView.setVisibility(View.GONE);
                photoImage.setVisibility(View.VISIBLE);
                photoImage.setImageURI(Uri.parse(savePath));
                com.bumptech.glide.Glide.with(this)
                        .load(savePath)
                        .signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis()))
                        .into(photoImage);
            }
            // The confirm and cancel buttons are shown again so the restored result can be
            // accepted or discarded.
            recordTimeText.setVisibility(View.INVISIBLE);
            captureLayout.setEnabled(true);
            captureLayout.showTypeButtons();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before the super call, so the values are in the same bundle that
        // onRestoreInstanceState reads.
        outState.putString("opt", operationType);
        outState.putString("savePath", savePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recorder resume and video restart share one try block; a failure is logged instead
        // of crashing the resume.
        try {
            if (recorder != null) {
                recorder.resume();
            }
            videoView.start();
        } catch (Exception e) {
            Logger.logException("VideoRecordPublishActivity", "onResume error ", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            recorder.pause();
        }
        videoView.pause();
        if (captureLayout != null) {
            captureLayout.onPause();
        }
    }

    /**
     * Always returns the front camera; initRecorder uses it as the starting camera.
     */
    public final PLCameraSetting.CAMERA_FACING_ID getDefaultCameraFacing() {
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    @Override
    public void onManualFocusStart(boolean result) {
        if (result) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            layoutParams.leftMargin = this.focusX;
            layoutParams.topMargin = this.focusY;
            focusIndicator.setLayoutParams(layoutParams);
            focusIndicator.showStart();
        } else {
            focusIndicator.clear();
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        if (result) {
            focusIndicator.showSuccess();
        } else {
            focusIndicator.showFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        focusIndicator.clear();
    }

    @Override
    public void onAutoFocusStart() {
    }

    @Override
    public void onAutoFocusStop() {
    }

    @Override
    public void onReady() {
        Logger.debug("VideoRecordPublishActivity", "onReady");
        if (recorder != null) {
            recorder.setFocusListener(this);
        }
        runOnUiThread(() -> captureLayout.setEnabled(true));
    }

    @Override
    public void onError(int errorCode) {
        Logger.debug("VideoRecordPublishActivity", "onError  code : " + errorCode);
    }

    @Override
    public void onRecordStarted() {
        Logger.info("VideoRecordPublishActivity", "onRecordStarted record start time: " + System.currentTimeMillis());
        captureLayout.onRecordStarted();
    }

    @Override
    public void onRecordStopped() {
        Logger.info("VideoRecordPublishActivity", "onRecordStopped record Stop time: " + System.currentTimeMillis());
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        if (sectionCount > 0) {
            sectionDurations.pop();
        }
    }

    @Override
    public void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount) {
        if (!(recordTimeText.getText().toString()).equals(formatDuration(sectionDuration))) {
            recordTimeText.post(() -> recordTimeText.setText(formatDuration(sectionDuration)));
        }
    }

    /**
     * Rounds down to whole seconds and pads both fields to two digits: 125400 ms is 125 s and
     * gives "02:05"; zero or negative gives "00:00"; minutes are not capped, so 6000000 ms gives
     * "100:00".
     */
    public static String formatDuration(long ms) {
        if (ms <= 0) {
            return "00:00";
        }
        long totalSeconds = ms / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) (totalSeconds / 60);
        return (minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes)) + ":" + (seconds >= 10 ? String.valueOf(seconds) : "0" + String.valueOf(seconds));
    }

    @Override
    public void onRecordCompleted() {
    }

    @Override
    public void onSaveVideoSuccess(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savePath = filePath;
                videoView.setVideoPath(filePath);
                videoView.setLooping(true);
                videoView.setDisplayAspectRatio(1);
                videoView.setVisibility(View.VISIBLE);
                videoView.postDelayed(() -> {
                    previewView.setVisibility(View.GONE);
                    captureLayout.setEnabled(true);
                    captureLayout.startTypeButtonAnimation();
                }, 1000);
                videoView.start();
            }
        });
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        // Shows an error toast for the code, turns the layout back on and resets it so the user
        // can record again.
        runOnUiThread(() -> {
            RecordErrorToast.show(VideoRecordPublishActivity.this, errorCode);
            captureLayout.setEnabled(true);
            resetCaptureLayout();
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        resetCaptureLayout();
    }

    @Override
    public void onProgressUpdate(float percentage) {
    }

    @Override
    public void onDurationTooShort() {
        Logger.info("VideoRecordPublishActivity", "onDurationTooShort 该视频段太短了");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("finish".equals(intent.getStringExtra("action"))) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Lower-cases the path before hashing, so paths that differ only in case give the same decimal
     * string.
     */
    public static String hashPath(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Queries the MediaStore images ordered by modified date, newest first, and returns the first
     * row's date and file path, or null when there are no images.
     */
    public static Pair<Long, String> queryLatestPhoto(Context context) {
        hashPath(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera");
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{Media.DATA, Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, Media.DATE_MODIFIED + " DESC");
        if (cursor.moveToFirst()) {
            long date = cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED));
            String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
            cursor.close();
            return new Pair<>(date, path);
        }
        cursor.close();
        return null;
    }

}
