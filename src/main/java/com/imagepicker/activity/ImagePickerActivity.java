/*
 * Shows the device's images and videos in a four-column grid, lets the user pick up to a
 * configured number of them, and returns the chosen paths to the caller. The base class's
 * initConfig, initView and checkPermissions hooks drive setup: initData reads ConfigManager and
 * the intent, initUI builds the views, and the storage permission request starts a background load
 * whose callback fills the grid and the folder popup on the UI thread. The selection lives in the
 * SelectionManager singleton, not in this activity. Every exit path reads that selection and then
 * clears it. Camera, video-edit, recording and preview screens report back through
 * onActivityResult.
 */
package com.imagepicker.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoEditActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;
import com.taianquan.R;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;
import com.wellatro.framework.mobile.photoalbum.ResultCallback;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import modules.host.base.core.device.display.DisplayUtil;
import modules.host.base.core.device.permission.camera.CameraPermission;
import modules.host.base.core.storage.StoragePaths;
import modules.host.base.core.ui.widget.DialogUtil;
import modules.host.base.core.ui.widget.LoadingDialog;
import app.common.base.core.util.Logger;
import app.common.base.core.util.ToastUtil;
import modules.host.base.core.util.capture.CaptureHelper;
import modules.host.base.core.util.stat.EventStat;
import modules.host.base.core.util.track.UsageTracker;
import modules.picker.adapter.FolderAdapter;
import modules.picker.adapter.ImageAdapter;
import modules.picker.entity.FolderItem;
import modules.picker.entity.MediaItem;
import modules.picker.executor.TaskExecutor;
import modules.picker.listener.MediaLoadCallback;
import modules.picker.manager.ConfigManager;
import modules.picker.manager.SelectionManager;
import modules.picker.task.ImageLoadTask;
import modules.picker.task.MediaLoadTask;
import modules.picker.task.VideoLoadTask;
import modules.picker.utils.DataUtil;
import modules.picker.utils.DrawableUtil;
import modules.picker.utils.MediaFileUtil;
import modules.picker.utils.PickerUtil;
import modules.picker.view.FolderPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Image picker 图片选择器页面
 */
public class ImagePickerActivity extends BaseActivity implements ImageAdapter.OnItemClickListener, FolderAdapter.OnFolderClickListener {

    /**
     * Log tag passed to Logger.error and Logger.debug.
     */
    private final String TAG = "ImagePickerActivity";
    /**
     * 选择图片的标题
     */
    private String title;

    /**
     * 是否需要显示相机
     */
    private boolean showCamera;

    /**
     * 是否开启视频拍摄模式
     */
    private boolean videoMode;

    /**
     * 是否可以录制视频
     */
    private boolean canRecordVideo;

    /**
     * 只能单种类型
     */
    private boolean singleType;

    /**
     * 视频是否需要录音
     */
    private boolean withAudio;

    /**
     * 可选数量
     */
    private int maxCount;

    /**
     * Paths that ConfigManager says are already selected. initData copies them into
     * SelectionManager, and nothing else reads this field.
     */
    private List<String> selectedPaths;

    /**
     * Created with the activity, so it posts to the main thread. It is used only to delay hiding
     * the date indicator.
     */
    private Handler handler = new Handler();

    /**
     * Shown in initUI while media loads and cancelled in AlbumLoadCallback once loading ends, even
     * when no folders were found.
     */
    private ProgressDialog progressDialog;

    /**
     * showCurrentDate asks this manager for the first visible position, so it must be the layout
     * manager actually attached to imageRecycler.
     */
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;
    /**
     * initUI hands this list instance to the adapter. onLoaded and onFolderClick then change its
     * contents in place and notify the adapter instead of passing a new list.
     */
    private List<MediaItem> mediaItems;
    /**
     * Stays null until the first non-empty load. onFolderClick indexes into it with the position
     * reported by the folder popup.
     */
    private List<FolderItem> folders;
    /**
     * Stays null until media has loaded, which is why the title click handler checks for null
     * before showing it.
     */
    private FolderPopup folderPopup;

    /**
     * Records whether the fade-in has already run, so repeated scroll callbacks do not restart the
     * alpha animation.
     */
    private boolean indicatorVisible;
    /**
     * Set by startCamera just before the capture intent is sent. It is read back when request code
     * 2 returns.
     */
    private String cameraFilePath;

    /**
     * Assigned in onCreate. newImagePath, newVideoPath and cameraTempPath all build their paths
     * from it.
     */
    private StoragePaths storage;

    private RelativeLayout rootView;
    private RelativeLayout actionBar;
    private LinearLayout titleLayout;
    private ImageView titleArrow;
    private ImageView backArrow;
    private TextView titleText;
    private TextView completeButton;
    private TextView backButton;
    private TextView timeIndicator;
    private RecyclerView imageRecycler;
    private RelativeLayout bottomBar;
    private TextView previewButton;
    private TextView aKeyPieceButton;
    private TextView selectedCompleteButton;
    /**
     * Created only for the photoTemplate flow. makePhotoAlbum's progress callback writes into it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Time in milliseconds of the last accepted grid click. onMediaClick uses it for its 500 ms
     * guard.
     */
    private long lastClickTime;

    /**
     * 底部导航栏按钮类型：showAkeyPiece、photoAlbum、photoTemplate
     */
    private String chooseType;
    /**
     * Passed as the page parameter to every EventStat call, and to SubjectPostActivity.start once
     * clipping completes.
     */
    private String clipId;
    //是否显示底部完成按钮
    private boolean showConfirmButton;

    /**
     * 完成 选择的图片
     */
    private void finishWithSelection() {
        // Copies the selection into a new list before clear() runs, so the result extra keeps the
        // paths after the shared selection is emptied.
        ArrayList<String> selected = new ArrayList<>(SelectionManager.getInstance().getSelectedPaths());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectItems", selected);
        setResult(RESULT_OK, intent);
        // Clearing after setResult keeps the returned list intact and makes the next picker
        // session start empty.
        SelectionManager.getInstance().clear();
        finish();
    }

    /**
     * 设置监听
     */
    @Override
    public void initListener() {
        // Cancels without a result intent and drops the shared selection, the same as
        // onBackPressed.
        backButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            SelectionManager.getInstance().clear();
            finish();
        });
        completeButton.setOnClickListener(v -> finishWithSelection());

        titleLayout.setOnClickListener(v -> {
            if (folderPopup != null) {
                int[] xy = new int[2];
                actionBar.getLocationInWindow(xy);

                // The popup's top edge sits just under the action bar: its window y plus
                // PickerUtil.dp2px(44). For example, an action bar at y=72 with dp2px returning
                // 132 places the popup at y=204.
                int top = xy[1] + PickerUtil.dp2px(ImagePickerActivity.this, 44.0F);

                folderPopup.setTopOffset(PickerUtil.dp2px(ImagePickerActivity.this, 44.0F));

                folderPopup.showAtLocation(rootView, Gravity.TOP, 0, top);

                // The arrow points down while the popup is open. The dismiss listener set in
                // onLoaded turns it back up.
                titleArrow.setImageResource(R.drawable.imagepicker_icon_down_arrow);
            }
        });

        // Both callbacks call showCurrentDate. During a scroll, each call restarts the 1500 ms
        // hide timer, so the indicator stays visible until scrolling stops.
        imageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                showCurrentDate();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                showCurrentDate();
            }
        });

        // Opens the preview with request code 4 and no extras. On RESULT_OK, onActivityResult
        // finishes with whatever the shared selection then holds.
        previewButton.setOnClickListener(v -> {
            Intent intent = new Intent(ImagePickerActivity.this, ImagePreEditActivity.class);
            startActivityForResult(intent, 4);
        });

        // Returns the selection under the custom result code 1300 instead of RESULT_OK, using the
        // same "selectItems" extra. The stat call still runs after finish(), because finish does
        // not end the current method.
        aKeyPieceButton.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>(SelectionManager.getInstance().getSelectedPaths());
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectItems", selected);
            setResult(1300, intent);
            SelectionManager.getInstance().clear();
            finish();
            EventStat.logClick("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
        });

        // Acts according to chooseType, and any other value does nothing. When chooseType is
        // empty, updateBottomButtons hides this button anyway.
        selectedCompleteButton.setOnClickListener(v -> {
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                finishWithSelection();
                EventStat.logClick("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            } else if (TextUtils.equals("photoTemplate", chooseType)) {
                // The dialog cannot be dismissed by touching outside it, so the user waits for
                // makePhotoAlbum. Its progress callback updates the dialog's value.
                loadingDialog = new LoadingDialog(ImagePickerActivity.this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.prepare();
                loadingDialog.show();

                makePhotoAlbum();
                EventStat.logClick("ALBUM_DETAILS_PAGE", clipId, "complete");
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                finishWithSelection();
                EventStat.logClick("ALBUM_DETAILS_PAGE", clipId, "complete");
            }
        });
    }

    /**
     * Sends the selected paths as an array to PhotoAlbumManager. When it succeeds, this starts
     * clipping the produced file, returns result code 1000 with no data and finishes. Nothing is
     * started when the selection is empty.
     */
    private void makePhotoAlbum() {
        List<String> imagePath = SelectionManager.getInstance().getSelectedPaths();
        if (imagePath.size() > 0) {
            String[] pickerList = imagePath.toArray(new String[0]);
            PhotoAlbumManager.getInstance().startMake(pickerList, new ResultCallback() {
                @Override
                public void progress(float progress) {
                    Logger.debug("progress", "progress:" + progress);
                    // Each reported progress value is forwarded to loadingDialog, which the
                    // photoTemplate branch created just before this call.
                    loadingDialog.setProgress(progress);
                }

                @Override
                public void success(String clipPath) {
                    // clipVideo is started before finish(). Its onComplete callback later launches
                    // SubjectPostActivity with this activity as the context.
                    clipVideo(clipPath);
                    loadingDialog.dismiss();
                    setResult(1000);
                    SelectionManager.getInstance().clear();
                    finish();
                }

                @Override
                public void fail(String msg) {
                    // The picker stays open with its selection, so the user can try again.
                    loadingDialog.dismiss();
                    ToastUtil.show(ImagePickerActivity.this, msg);
                }
            });
        }
    }

    private void clipVideo(String clipPath) {
        // The clip path is wrapped as a file URI for FtVideoClip. Only onComplete acts; every
        // other listener callback is empty.
        Uri uri = Uri.fromFile(new File(clipPath));
        FtVideoClip.getINSTANCE().videoEditWithUri(this, uri, new VideoClipListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onComplete(File file, Bitmap bitmap) {
                ArrayList<CharSequence> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                // Uses the caller's "templateId" extra, passing an empty string when it is missing
                // or empty.
                String templateId = getIntent().getStringExtra("templateId");
                // Publishes the single clipped file path, together with clipId and the fixed
                // arguments shown.
                SubjectPostActivity.start(ImagePickerActivity.this, null, null, clipId, true, 300, true, paths, false,
                        "20004", !TextUtils.isEmpty(templateId) ? templateId : "", "", "video_publish");
            }

            @Override
            public void onAudioDataDownload(String s) {
            }

            @Override
            public void onAudioDataRefresh() {
            }

            @Override
            public void onAudioDataLoadMore() {
            }

        });
    }


    /**
     * 设置界面上的数据
     */
    private void initData() {
        // initData must run before initUI, because updateBottomButtons reads chooseType and
        // showConfirmButton, which are set here.
        title = ConfigManager.getInstance().getTitle();
        showCamera = ConfigManager.getInstance().isShowCamera();
        videoMode = ConfigManager.getInstance().isVideoMode();
        canRecordVideo = ConfigManager.getInstance().isCanRecordVideo();
        singleType = ConfigManager.getInstance().isSingleType();
        withAudio = ConfigManager.getInstance().isWithAudio();
        maxCount = ConfigManager.getInstance().getMaxCount();
        // Gives SelectionManager the same limit used in the toast text, so canAdd and addOrRemove
        // refuse at the number the user is told about.
        SelectionManager.getInstance().setMaxCount(maxCount);
        chooseType = getIntent().getStringExtra("chooseType");
        clipId = getIntent().getStringExtra("clipId");
        // When the caller omits this extra, the bottom confirm button is shown.
        showConfirmButton = getIntent().getBooleanExtra("showConfirmButton", true);
        this.selectedPaths = ConfigManager.getInstance().getImagePaths();
        // A null or empty preset list is skipped. Otherwise the paths join the shared selection
        // before the grid is drawn.
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            SelectionManager.getInstance().addSelectedPaths(selectedPaths);
        }
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // Shown before the views are looked up. It stays on screen until AlbumLoadCallback cancels
        // it.
        progressDialog = ProgressDialog.show(ImagePickerActivity.this,
                null,
                getString(R.string.imagepicker_scanner_image));

        rootView = findViewById(R.id.rl_root);
        actionBar = findViewById(R.id.layout_actionBar);
        titleLayout = findViewById(R.id.ll_actionBar_title);
        titleArrow = findViewById(R.id.iv_actionBar_title_arrow);
        titleText = findViewById(R.id.tv_actionBar_title);
        // A null or empty configured title falls back to the default picker title string.
        if (TextUtils.isEmpty(title)) {
            titleText.setText(getString(R.string.imagepicker_image_picker));
        } else {
            titleText.setText(title);
        }
        completeButton = findViewById(R.id.tv_actionBar_complete);
        backButton = findViewById(R.id.tv_actionBar_back);
        backArrow = findViewById(R.id.iv_actionBar_back);
        // Hides the back icon and shows the text back button instead. Only the text button gets a
        // click listener in initListener.
        backArrow.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        timeIndicator = findViewById(R.id.tv_image_time);

        bottomBar = findViewById(R.id.rl_main_bottom);
        previewButton = findViewById(R.id.tv_main_imagePreview);
        aKeyPieceButton = findViewById(R.id.tv_a_key_piece);
        selectedCompleteButton = findViewById(R.id.tv_selected_complete);
        // Needs chooseType and all three bottom buttons already set, so it must follow both
        // initData and the findViewById calls above.
        updateBottomButtons();


        imageRecycler = findViewById(R.id.rv_main_images);
        // The grid has four columns. setItemViewCacheSize(60) keeps more off-screen cells around
        // for scrolling back.
        layoutManager = new GridLayoutManager(this, 4);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setItemViewCacheSize(60);
        mediaItems = new ArrayList<MediaItem>();
        adapter = new ImageAdapter(this, mediaItems);
        adapter.setOnItemClickListener(this);
        imageRecycler.setAdapter(adapter);
    }

    /**
     * 根据chooseType更新底部按钮样式
     */
    private void updateBottomButtons() {
        // Any non-empty chooseType switches from the top complete button to the bottom buttons.
        // With no chooseType, only the top complete button is used.
        if (!TextUtils.isEmpty(chooseType)) {

            //底部多按钮
            completeButton.setVisibility(View.GONE);
            // updateButtonState treats this button's visibility as the sign that it exists. It
            // only enables or disables it while it is visible.
            if (showConfirmButton) {
                selectedCompleteButton.setVisibility(View.VISIBLE);
            }
            // View.setBackground exists only from API 16, so older devices use
            // setBackgroundDrawable. Both branches apply the same two drawables.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedCompleteButton.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#5A968F"), DisplayUtil.dp2px(this, 20)));
                aKeyPieceButton.setBackground(DrawableUtil.createStrokeRoundRect(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF999999"), 1, DisplayUtil.dp2px(this, 20)));
            } else {
                selectedCompleteButton.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.parseColor("#5A968F"), DisplayUtil.dp2px(this, 20)));
                aKeyPieceButton.setBackgroundDrawable(DrawableUtil.createStrokeRoundRect(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF999999"), 1, DisplayUtil.dp2px(this, 20)));
            }

            // Picks the label, and which event is logged as shown, from chooseType. An unknown
            // non-empty type keeps the layout's own text.
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                selectedCompleteButton.setText(this.getResources().getString(R.string.imagepicker_a_key_piece));
                EventStat.logShow("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            } else if (TextUtils.equals("photoTemplate", chooseType)
                    || TextUtils.equals("photoAlbum", chooseType)) {
                selectedCompleteButton.setText(this.getResources().getString(R.string.imagepicker_complete));
                EventStat.logShow("ALBUM_DETAILS_PAGE", clipId, "complete");
            }
        } else {
            selectedCompleteButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新完成按钮的状态
     */
    private void updateButtonState() {

        // With zero selected, both buttons are disabled. From one up to maxCount they are enabled.
        // For example, with maxCount 9 and 3 selected, both are enabled.
        int selectCount = SelectionManager.getInstance().getSelectedPaths().size();

        boolean isSelected = false;

        if (selectedCompleteButton.getVisibility() == View.VISIBLE) {
            isSelected = true;
        }

        if (selectCount == 0) {
            completeButton.setEnabled(false);
            if (isSelected)
                selectedCompleteButton.setEnabled(false);
        } else if (selectCount < maxCount) {
            completeButton.setEnabled(true);
            if (isSelected)
                selectedCompleteButton.setEnabled(true);
        } else if (selectCount == maxCount) {
            completeButton.setEnabled(true);
            if (isSelected)
                selectedCompleteButton.setEnabled(true);
        }
    }

    /**
     * 图片的时间提示处理
     */
    private Runnable hideTimeRunnable = new Runnable() {
        @Override
        public void run() {
            hideTimeIndicator();
        }
    };

    /**
     * 更新时间显示
     */
    private void showCurrentDate() {
        // Uses the first visible cell's time for the indicator. NO_POSITION, for example an empty
        // grid, and a null item both leave the indicator alone.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION) {
            MediaItem item = adapter.getMediaItem(position);
            if (item != null) {
                if (timeIndicator.getVisibility() != View.VISIBLE)
                    timeIndicator.setVisibility(View.VISIBLE);
                String date = PickerUtil.getImageTime(item.getTime());
                timeIndicator.setText(date);
                showTimeIndicator();
                // Removing before posting means only the latest scroll event's hide survives.
                // Events at 0 ms and 1000 ms therefore hide the indicator at 2500 ms.
                handler.removeCallbacks(hideTimeRunnable);
                handler.postDelayed(hideTimeRunnable, 1500);
            }
        }
    }

    private void showTimeIndicator() {
        // Together, showTimeIndicator and hideTimeIndicator only animate when indicatorVisible
        // actually changes, so repeated calls are cheap.
        if (!indicatorVisible) {
            indicatorVisible = true;
            ObjectAnimator.ofFloat(timeIndicator, "alpha", 0f, 1f)
                    .setDuration(300)
                    .start();
        }
    }

    private void hideTimeIndicator() {
        if (indicatorVisible) {
            indicatorVisible = false;
            ObjectAnimator.ofFloat(timeIndicator, "alpha", 1f, 0f)
                    .setDuration(300)
                    .start();
        }
    }

    /**
     * 加载媒体文件
     */
    private void loadMedia() {
        // Chooses a loader from the (videoMode, canRecordVideo) pair. true/true gives
        // MediaLoadTask, false/true gives VideoLoadTask, true/false gives ImageLoadTask, and
        // false/false falls through to MediaLoadTask.
        Runnable loader = null;

        if (videoMode && canRecordVideo) {
            loader = new MediaLoadTask(this, new AlbumLoadCallback());
        }

        if (!videoMode && canRecordVideo) {
            loader = new VideoLoadTask(this, new AlbumLoadCallback());
        }

        if (videoMode && !canRecordVideo) {
            loader = new ImageLoadTask(this, new AlbumLoadCallback());
        }

        if (loader == null) {
            loader = new MediaLoadTask(this, new AlbumLoadCallback());
        }
        // The loader runs on TaskExecutor, off the UI thread. This is why AlbumLoadCallback moves
        // its work onto the UI thread.
        TaskExecutor.getInstance().execute(loader);
    }

    /**
     * 媒体加载回调
     */
    private class AlbumLoadCallback implements MediaLoadCallback {

        @Override
        public void onLoaded(final List<FolderItem> imageFolder) {
            // The views, adapter and popup may only be touched on the UI thread, so all handling
            // of the loaded folders is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!imageFolder.isEmpty()) {
                        // The grid starts with the first folder's media. The list is appended to,
                        // not replaced, and the adapter is then notified.
                        mediaItems.addAll(imageFolder.get(0).getMediaList());
                        adapter.notifyDataSetChanged();
                        // Keeps a separate copy of the folder list for onFolderClick and the
                        // popup.
                        folders = new ArrayList<>(imageFolder);
                        folderPopup = new FolderPopup(ImagePickerActivity.this, folders);
                        folderPopup.setAnimationStyle(R.style.imageFolderAnimator);
                        folderPopup.getAdapter().setOnFolderClickListener(ImagePickerActivity.this);
                        // Restores the up arrow whenever the popup closes, however it was closed.
                        folderPopup.setOnDismissListener(() -> titleArrow.setImageResource(R.drawable.imagepicker_icon_up_arrow));
                        updateButtonState();
                    }
                    // Cancelled whether or not any folders came back, so an empty device does not
                    // leave the scanning dialog up.
                    progressDialog.cancel();
                }
            });
        }

    }

    /**
     * 拍照或录像
     */
    private void onCameraClick() {
        ArrayList<String> selected = new ArrayList<>(SelectionManager.getInstance().getSelectedPaths());
        // Video recording is offered only when canRecordVideo is set and nothing is selected yet.
        // Otherwise the camera takes a still photo.
        if (canRecordVideo && selected.size() == 0) {
            checkVideoPermission();
        } else {
            checkCameraPermission();
        }
    }

    /**
     * 申请读取存储权限，永久拒绝时提示去设置中开启
     */
    private void requestStoragePermission() {
        i.o.a.d request = i.o.a.d.g(this);
        request.a();
        request.e("android.permission.READ_EXTERNAL_STORAGE");
        // The hasPermission callback loads media. In noPermission, a dialog is shown when the
        // quick flag is true; otherwise the picker closes as it does when that dialog is refused.
        request.f(new i.o.a.a() {
            @Override
            public void hasPermission(List<String> granted, boolean isAllGranted) {
                loadMedia();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                if (quick) {
                    DialogUtil.showPermissionDialog(ImagePickerActivity.this, LayoutInflater.from(ImagePickerActivity.this), "\u7533\u8bf7\u6743\u9650",
                            "\u201c\u751f\u6d3b\u5708\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u7167\u7247\n\u5982\u679c\u4e0d\u5141\u8bb8\uff0c\u4f60\u5c06\u65e0\u6cd5\u5728\u751f\u6d3b\u5708\u4f7f\u7528\u624b\u673a\u4e2d\u7684\u56fe\u7247\u548c\u89c6\u9891",
                            "\u53bb\u5f00\u542f", view -> {
                                // Marks that onResume should re-check storage access the next time
                                // the activity resumes.
                                awaitingPermission = true;
                                i.o.a.d.b(ImagePickerActivity.this);
                            }, view -> {
                                Toast.makeText(ImagePickerActivity.this,
                                        getString(R.string.imagepicker_permission_tip), Toast.LENGTH_SHORT).show();
                                // Refusing in the dialog shows a toast and closes the picker
                                // without setting a result.
                                finish();
                            });
                } else {
                    Toast.makeText(ImagePickerActivity.this,
                            getString(R.string.imagepicker_permission_tip), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Moves a recorded file to a fresh UUID name in the media directory, with .mp4 if
     * MediaFileUtil reports a video and .jpg otherwise. Returns null if the file is missing, the
     * rename fails or anything throws, and the caller then keeps the original path.
     */
    private String renameCameraFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                String target;
                if (MediaFileUtil.isVideo(file.getPath())) {
                    target = newVideoPath();
                } else {
                    target = newImagePath();
                }
                if (file.renameTo(new File(target))) {
                    return target;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "renameCameraFile error ", e);
        }
        return null;
    }

    /**
     * 拍照
     */
    private void startCamera() {
        try {
            // Without camera access, shows a dialog whose first button opens this app's system
            // details settings and whose second does nothing. No capture is attempted in that
            // case.
            if (!CameraPermission.isGranted()) {
                DialogUtil.showPermissionDialog(this, LayoutInflater.from(this), "\u7533\u8bf7\u6743\u9650",
                        "\u8be5\u529f\u80fd\u9700\u8981\u83b7\u53d6\u76f8\u673a\u6743\u9650\uff0c\u8bf7\u5728\u5e94\u7528\u6743\u9650\u4e2d\u5f00\u542f",
                        "\u53bb\u5f00\u542f", new DialogUtil.OnButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }, new DialogUtil.OnButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraFilePath = newImagePath();
            File file = new File(cameraFilePath);
            // Deleting and then recreating leaves an empty file at a fresh path for the camera to
            // write into. An IOException here is only printed.
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("output", FileProvider.getUriForFile(this,
                        getResources().getString(R.string.pkgName) + ".cuttFileProvider", file));
            } else {
                intent.putExtra("output", Uri.fromFile(file));
            }
            intent.putExtra("orientation", 0);
            CaptureHelper.beforeCapture(this);
            try {
                // Request code 2 is matched in onActivityResult. If no app handles the capture
                // intent, the exception is caught and a failure toast is shown.
                startActivityForResult(intent, 2);
                UsageTracker.record("camera");
            } catch (Exception e) {
                ToastUtil.show(this, R.string.alert_camera_take_fail);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "startCamera error ", e);
        }
    }

    /**
     * 拍照前检查相机权限
     */
    public void checkCameraPermission() {
        // Apps targeting below API 23 do not use runtime permission requests, so the camera starts
        // directly.
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            startCamera();
            return;
        }
        i.o.a.d requestPermission = i.o.a.d.g(this);
        requestPermission.e("android.permission.CAMERA");
        requestPermission.f(new i.o.a.a() {
            @Override
            public void hasPermission(List<String> granted, boolean isAllGranted) {
                // Both callbacks call startCamera, which checks CameraPermission itself and shows
                // the settings dialog if access is still missing.
                startCamera();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                startCamera();
            }
        });
    }

    @Override
    public void onMediaCheck(View v, int pos) {
        // When showCamera is set, position 0 is the camera cell. Opening it requires
        // SelectionManager.canAdd, so a capture cannot push the selection past maxCount.
        if (showCamera && pos == 0) {
            if (!SelectionManager.getInstance().canAdd()) {
                Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            onCameraClick();
            return;
        } else {
            /**
             * 支持单一类型的选择
             * 单一类型：图片或者视频
             */
            MediaItem item = adapter.getMediaItem(pos);

            if (null != item) {
                String path = item.getPath();
                // In single-type mode, a new path is compared with the first selected path. A
                // mismatch shows a toast and leaves the selection unchanged.
                if (singleType) {
                    ArrayList<String> list = SelectionManager.getInstance().getSelectedPaths();
                    if (!list.isEmpty()) {
                        if (!SelectionManager.isSameType(path, list.get(0))) {
                            Toast.makeText(this, getString(R.string.imagepicker_single_type_choose), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // addOrRemove toggles the path. A false return is treated as the limit being
                // reached, and the max-count toast is shown.
                if (SelectionManager.getInstance().addOrRemove(path)) {
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxCount), Toast.LENGTH_SHORT).show();
                }
                updateSelectionUi();
            }
        }
        // Only reached from the media branch, because the camera branch returns early.
        updateButtonState();
    }

    /**
     * 更新图片的选择
     */
    private void updateSelectionUi() {
        ArrayList<String> list = SelectionManager.getInstance().getSelectedPaths();
        // Preview is enabled, with darker text, only when at least one path is selected. Otherwise
        // it is greyed out.
        if (list == null || list.size() <= 0) {
            previewButton.setEnabled(false);
            previewButton.setTextColor(Color.parseColor("#999999"));
        } else {
            previewButton.setEnabled(true);
            previewButton.setTextColor(Color.parseColor("#333333"));
        }

        updateSelectionCount(list);
    }


    /**
     * 点击事件设计
     */
    @Override
    public void onMediaClick(View v, int pos) {
        /**
         * 距离上一次点击不足500ms时忽略本次点击
         */
        if (System.currentTimeMillis() - lastClickTime < 500) {
            Logger.debug(TAG, "onMediaClick  点击过快");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (showCamera) {
            if (pos == 0) {
                if (!SelectionManager.getInstance().canAdd()) {
                    Toast.makeText(this, String.format(getString(R.string.imagepicker_select_image_max), maxCount), Toast.LENGTH_SHORT).show();

                    return;
                }
                onCameraClick();
                return;
            }
            // The camera cell occupies position 0, so grid position 5 maps to mediaItems index 4.
            pos = pos - 1;
        }

        // A positive duration marks a video. It is refused when the selection already starts with
        // a non-video; otherwise it opens VideoEditActivity with request code 5.
        if (mediaItems.get(pos).getDuration() > 0) {
            ArrayList<String> list = SelectionManager.getInstance().getSelectedPaths();
            if (list != null && !list.isEmpty()) {
                if (!MediaFileUtil.isVideo(list.get(0))) {
                    ToastUtil.showText(this, getString(R.string.imagepicker_single_type_choose));
                    return;
                }
            }

            /**
             * 视频裁剪
             */
            Logger.debug("video-clip", Uri.fromFile(new File(mediaItems.get(pos).getPath())).toString());
            VideoEditActivity.start(this, mediaItems.get(pos).getPath(), 5);

            return;
        }

        if (null != mediaItems) {
            // Passes the whole current folder list to DataUtil, and the preview opens at pos with
            // origin type 1. Its RESULT_OK comes back as request code 4.
            DataUtil.getInstance().setMediaList(mediaItems);
            Intent intent = new Intent(ImagePickerActivity.this, ImagePreEditActivity.class);
            intent.putExtra("request_parame_data_origin_type", 1);
            intent.putExtra("imagePosition", pos);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 底部显示选中多的图片数量
     *
     * @param list
     */
    private void updateSelectionCount(List<String> list) {
        // In showAkeyPiece mode, the label shows the count, for example three selected gives the
        // label plus "(3)". In photoAlbum mode, aKeyPieceButton appears and its show event is
        // logged on every non-empty update.
        if (list != null && list.size() > 0) {
            String label;
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                label = getString(R.string.imagepicker_a_key_piece);
                selectedCompleteButton.setText(label + "(" + list.size() + ")");
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                aKeyPieceButton.setVisibility(View.VISIBLE);
                EventStat.logShow("ALBUM_DETAILS_PAGE", clipId, "one_key_out");
            }
        } else {
            // An empty or null list restores the plain label, or hides aKeyPieceButton in
            // photoAlbum mode.
            if (TextUtils.equals("showAkeyPiece", chooseType)) {
                selectedCompleteButton.setText(getString(R.string.imagepicker_a_key_piece));
            } else if (TextUtils.equals("photoAlbum", chooseType)) {
                aKeyPieceButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFolderClick(View v, int pos) {
        FolderItem imageFolder = folders.get(pos);
        String name = imageFolder.getFolderName();
        // The title changes only when the folder has a name. Otherwise the previous title stays.
        if (!TextUtils.isEmpty(name)) {
            titleText.setText(name);
        }

        // Clears and refills the shared list instead of replacing it, so the adapter sees the new
        // folder's media.
        mediaItems.clear();
        mediaItems.addAll(imageFolder.getMediaList());
        adapter.notifyDataSetChanged();

        folderPopup.dismiss();
    }

    @Override
    public void checkPermissions() {
        // 需要先获取读取存储的权限才能加载图片和视频
        requestStoragePermission();
    }

    /**
     * 返回时清空选择
     */
    @Override
    public void onBackPressed() {
        // Same exit as the back button: a cancelled result and a cleared shared selection.
        setResult(RESULT_CANCELED);
        SelectionManager.getInstance().clear();
        super.onBackPressed();
    }

    /**
     * Set only by the storage dialog's first button. It is consumed on the next onResume.
     */
    private boolean awaitingPermission = false;

    @Override
    public void onResume() {
        super.onResume();

        if (awaitingPermission) {
            // Reset before the check, so each dialog press triggers one re-check. Access found
            // means load; otherwise the request is made again.
            awaitingPermission = false;
            int myPid = android.os.Process.myPid();
            int myUid = android.os.Process.myUid();
            // Checks storage access for this process's own pid and uid.
            if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE", myPid, myUid, getPackageName())) {
                loadMedia();
            } else {
                requestStoragePermission();
            }
        }

        // Runs on every resume, including the first, so the adapter must already exist. The grid
        // and buttons then reflect the current shared selection.
        adapter.notifyDataSetChanged();
        updateButtonState();
        updateSelectionUi();
    }

    /**
     * 图片选择界面结束
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the image loader's memory cache. A popup or scanning dialog still showing is
            // dismissed, because a window left open on a destroyed activity is reported as leaked.
            ConfigManager.getInstance().getImageLoader().clearMemoryCache();
            if (folderPopup != null && folderPopup.isShowing()) {
                folderPopup.dismiss();
                folderPopup = null;
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy error ", e);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that provides every view id looked up in initUI.
        return R.layout.imagepicker_activity_imagepicker;
    }

    @Override
    public void initView() {
        initUI();
    }

    @Override
    public void initConfig() {
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storage is needed only by the path helpers used when capturing or renaming media.
        setStatusBarColor(R.color.imagepicker_tool_bar_color_white);
        storage = ZhiyueApplication.getInstance().getStoragePaths();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Every handled request code ends with finishWithSelection, so
        // a successful capture, edit or preview closes the picker.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 2) {
                    // Asks the media scanner to index the new photo, then adds it. The path is a
                    // fresh UUID name, so the toggle in addOrRemove adds rather than removes.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraFilePath)));
                    // 将拍照的图片加入
                    SelectionManager.getInstance().addOrRemove(cameraFilePath);
                    finishWithSelection();
                } else if (requestCode == 5) {
                    // VideoEditActivity returns the edited file's path in the "path" extra, and it
                    // is added before finishing.
                    String result = data.getExtras().getString("path");
                    SelectionManager.getInstance().addOrRemove(result);
                    finishWithSelection();
                } else if (requestCode == 1) {
                    finishWithSelection();
                } else if (requestCode == 4) {
                    finishWithSelection();
                } else if (requestCode == 6 && data != null && data.getExtras() != null) {
                    // Recording results are renamed into the media directory when possible;
                    // otherwise the returned path is used as is. They are then scanned and added.
                    String result = data.getExtras().getString("path");
                    String rename = renameCameraFile(result);
                    if (rename != null) {
                        result = rename;
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(result))));
                    // 将拍照的视频加入
                    SelectionManager.getInstance().addOrRemove(result);
                    finishWithSelection();
                }
            } catch (Throwable e) {
                Logger.error(TAG, "onActivityResult error ", e);
            }
        }
    }

    public String cameraTempPath() {
        // A fixed temporary file name. startVideoRecord deletes it before each recording.
        return storage.getTempDir() + File.separator + "cutt.camera.temp.mp4";
    }

    private File cameraTempFile() {
        return new File(cameraTempPath());
    }

    /**
     * 录制视频前检查相机和录音权限
     */
    public void checkVideoPermission() {
        // Below target API 23, recording starts without a request. With a request, hasPermission
        // starts it only when all are granted, while noPermission starts it regardless.
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            startVideoRecord();
        } else {
            i.o.a.d requestPermission = i.o.a.d.g(this);
            requestPermission.e("android.permission.CAMERA", "android.permission.RECORD_AUDIO");


            requestPermission.f(new i.o.a.a() {
                @Override
                public void hasPermission(List<String> granted, boolean isAllGranted) {

                    if (isAllGranted) {
                        startVideoRecord();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    startVideoRecord();
                }
            });
        }
    }

    /**
     * Deletes the previous temp recording, then starts one of four recorder modes chosen by
     * videoMode and withAudio. All of them report back under request code 6.
     */
    private void startVideoRecord() {
        // 清掉上次的缓存
        cameraTempFile().delete();
        CaptureHelper.beforeCapture(this);
        try {
            if (videoMode) {
                if (withAudio) {

                    VideoRecordActivity.startVideoWithAudio(this, 6, withAudio);
                } else {

                    VideoRecordActivity.startVideo(this, 6);
                }
            } else {
                if (withAudio) {

                    // The value passed as withAudio is always true in this branch, and 258 is
                    // passed through as given.
                    VideoRecordActivity.startCaptureWithAudio(this, 258, 6, withAudio);
                } else {

                    VideoRecordActivity.startCapture(this, 258, 6);
                }
            }

            // Recorded only when the recorder launch did not throw. A launch failure shows the
            // camera failure toast instead.
            UsageTracker.record("camera");
        } catch (Exception e) {
            ToastUtil.show(this, R.string.alert_camera_take_fail);
        }
    }


    private String newImagePath() {
        // A random UUID gives each capture a distinct name in the media directory, so earlier
        // files are never overwritten.
        return storage.getMediaDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    private String newVideoPath() {
        return storage.getMediaDir() + File.separator + UUID.randomUUID().toString() + ".mp4";
    }

}
