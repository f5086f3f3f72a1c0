/*
 * Plays a template's preview video and shows its name, usage count and tips, all taken from the
 * extras set by launch. onCreateContent loads the template into PhotoAlbumManager and reads its
 * recommended picture count, which becomes the picker limit. The start button then opens the
 * picker under request code 1000 with clipId and templateId. Video playback follows the activity
 * lifecycle.
 */
package com.dormevio.zhiyue.android.view.template;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.video.PreviewVideoView;
import com.gyf.barlibrary.ImmersionBar;
import com.imagepicker.ImagePicker;
import com.taianquan.R;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import app.common.base.core.util.Logger;
import app.base.common.core.util.stat.StatTracker;
import app.base.common.core.feature.media.cache.VideoProxyCache;

/**
 * 模版详情
 */
public class TemplateDetailActivity extends ZhiyueSlideActivity {

    private PreviewVideoView videoView;
    private TextView nameView;
    private TextView userCountView;
    private TextView materialCountView;
    private ImagePicker imagePicker;
    /**
     * templateId and clipId go to the picker on start. pickLimit is set during onCreateContent,
     * before the picker is built.
     */
    private String templateId;
    private int pickLimit;
    private String clipId;

    public static void launch(Context context, String url, String templateId, String name, int userNumber, String tips, String clipId) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("path", url);
        intent.putExtra("template_id", templateId);
        intent.putExtra("name", name);
        intent.putExtra("userNumber", userNumber);
        intent.putExtra("tips", tips);
        intent.putExtra("clipId", clipId);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        setContentView(R.layout.activity_template_detail);
        // 透明状态栏
        setSwipeBackEnabled(false);
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view)
                .statusBarDarkFont(false);
        immersionBar.init();

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        String videoUrl = getIntent().getStringExtra("path");
        templateId = getIntent().getStringExtra("template_id");
        String name = getIntent().getStringExtra("name");
        int userNumber = getIntent().getIntExtra("userNumber", 0);
        String tips = getIntent().getStringExtra("tips");

        // 加载模版
        PhotoAlbumManager.getInstance().loadTemplate(templateId);
        // getRecommendPics is read right after loadTemplate for this id. initImagePicker runs at
        // the end of this method so that setMaxCount(pickLimit) receives this value; called earlier, it
        // would get 0.
        pickLimit = PhotoAlbumManager.getInstance().getRecommendPics();
        clipId = getIntent().getStringExtra("clipId");
        // Without a video URL the page closes before any view is bound, which is why the lifecycle
        // methods check videoView for null. The template has already been loaded by this point.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        videoView = findViewById(R.id.custom_video_view);
        nameView = findViewById(R.id.template_name);
        userCountView = findViewById(R.id.user_count_tips);
        materialCountView = findViewById(R.id.material_count_tips);

        videoView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Launches the picker under request code 1000 with clipId and templateId, and tracks the
        // tap as take_the_same.
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.start(TemplateDetailActivity.this, "photoTemplate", 1000,clipId,templateId);
                StatTracker.trackClick("TEMPLATE_DETAILS_PAGE", clipId, "take_the_same");
            }
        });

        // The proxy cache is initialised before getProxyUrl, and the proxied URL replaces the
        // original one for playback.
        VideoProxyCache.init();
        Logger.info("videoDebug", "setVideo meta " + videoUrl);
        videoUrl = VideoProxyCache.getProxyUrl(videoUrl);
        Logger.info("videoDebug", "setVideo HttpProxyCacheServer " + videoUrl);
        videoView.setUp(videoUrl, 0, true, true);
        videoView.setAutoStart(true);

        // userNumber counts in units of ten thousand, so 3 shows "3万人使用". A value of 0, which is
        // also the default when the extra is missing, hides the line.
        userCountView.setVisibility(userNumber == 0 ? View.GONE : View.VISIBLE);
        userCountView.setText(userNumber+"万人使用");
        nameView.setText(name);
        materialCountView.setText(tips);

        initImagePicker();

        StatTracker.trackExposure("TEMPLATE_DETAILS_PAGE", clipId, "take_the_same");
    }

    private void initImagePicker() {
        if (imagePicker != null) return;

        imagePicker = ImagePicker.getInstance().setTitle("最近项目")
                .showCamera(false)
                .showImage(true)
                .setMaxCount(pickLimit);// 最大选择数目

        imagePicker.showImage(true);
        imagePicker.showVideo(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 closes the detail page; any other result leaves it open.
        if (resultCode == 1000){
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoView != null) {
            videoView.onScreenConfigChanged();
        }
    }

    /**
     * Playback is paused in onPause, resumed in onResume and released in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resumeVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.releaseVideo();
        }
    }
}
