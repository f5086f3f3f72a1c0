/*
 * Shows a two-column grid of video templates fetched from the server and drives two flows from it.
 * Tapping a template opens its detail page when the template is already stored locally, and
 * otherwise starts a download. The one-key button opens the picker under request code 1200. When
 * the picker returns, onActivityResult uses TemplateMatcher to choose a template by how many items
 * were picked. The matcher relies on the id/maxNum pairs that loadData registered, so the list
 * must be loaded first. The templates list is shared: loadData fills it, the adapter shows it, and
 * onActivityResult searches it.
 */
package com.dormevio.zhiyue.android.view.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.wellatro.bcommon.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.video.AKeyPieceActivity;
import com.imagepicker.ImagePicker;
import com.taianquan.R;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import i.http.HttpResult;
import app.http.callback.HttpCallback;
import app.base.common.core.util.DisplayUtils;
import app.common.base.core.util.Logger;
import app.base.common.core.util.stat.StatTracker;
import app.base.common.core.feature.media.download.TemplateDownloader;
import app.base.common.core.feature.template.TemplateDownloadCallback;
import app.base.common.core.feature.template.TemplateAdapter;
import app.base.common.core.feature.template.TemplateMatcher;
import app.base.common.core.feature.widget.SpacingItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 爆款列表
 */
public class HotTemplateActivity extends FrameActivity {

    private static final String TAG = HotTemplateActivity.class.getSimpleName();
    private List<VideoTemplateBvo.DataDTO> templates;
    private TemplateAdapter adapter;
    private ImagePicker imagePicker;
    private String clipId;

    /**
     * clipId goes into every stat call and is passed on to the detail and one-key screens.
     */
    public static void launch(Context context, String clipId) {
        Intent intent = new Intent(context, HotTemplateActivity.class);
        intent.putExtra("clipId", clipId);
        context.startActivity(intent);
    }

    private View statusBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏背景
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Runs once, when the main queue first goes idle after setContentView; returning false
            // removes the handler. It tints the status bar and re-tints it on every later layout
            // change of the decor view.
            @Override
            public boolean queueIdle() {
                if (shouldUpdateStatusBar()) {
                    updateStatusBar();
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            updateStatusBar();
                        }
                    });
                }
                return false;
            }
        });
        setContentView(R.layout.activirty_hot_template);
        initImagePicker();
        clipId = getIntent().getStringExtra("clipId");

        LinearLayout oneKeyBtn = findViewById(R.id.btn_onkey);
        oneKeyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is the largest maxNum among loaded templates and never less than 1.
                // For example, maxNum values 3, 6 and 2 give 6, and an empty list gives 1.
                int maxNum = 1;
                if (adapter != null && adapter.getItemCount() > 0){
                    List<VideoTemplateBvo.DataDTO> data = adapter.getData();
                    for (int i =0;i< data.size();i++){
                        if (data.get(i).getMaxNum()>maxNum){
                            maxNum = data.get(i).getMaxNum();
                        }
                    }
                }

                ImagePicker.getInstance().showVideo(false)
                        .showImage(true)
                        .setMaxCount(maxNum);

                // Request code 1200 is the one onActivityResult waits for before running the
                // one-key flow.
                imagePicker.start(HotTemplateActivity.this, "showAkeyPiece", 1200, clipId);

                StatTracker.trackClick("HOT_TEMPLATE_PAGE", clipId, "one_key_out");
            }
        });

        templates = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5)));

        adapter = new TemplateAdapter(templates);
        // template is the tapped one. If PhotoAlbumManager already holds it locally, the detail page
        // opens with its fields and clipId. Otherwise a download starts with a callback bound to
        // this activity and that template. The click is tracked with the template id in both
        // cases.
        adapter.setOnItemClickListener(template -> {
            if (template == null) {
                return;
            }

            boolean localHasTemplate = PhotoAlbumManager.getInstance().localHasTemplate(template.getId() + "");
            if (localHasTemplate) {
                TemplateDetailActivity.launch(this, template.getVideoUrl(), template.getId() + "", template.getName(), template.getUserNumber(), template.getText(), clipId);
            } else {
                Toast.makeText(this, "开始模版下载", Toast.LENGTH_SHORT).show();
                TemplateDownloader.getInstance().download(template, new TemplateDownloadCallback(this, template));
            }

            StatTracker.trackClick("HOT_TEMPLATE_PAGE", clipId, template.getId() + "");
        });
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Guarded so that repeated calls keep the first picker. The one-key click configures a
     * separate ImagePicker.getInstance() chain but still launches through this field.
     */
    private void initImagePicker() {
        if (imagePicker != null) return;

        imagePicker = ImagePicker.getInstance().setTitle("全部")
                .showCamera(false)
                .showImage(true)
                .setMaxCount(4);// 最大选择数目

        imagePicker.showImage(true);
        imagePicker.showVideo(false);
    }

    private void loadData() {
        // parserResultBean names VideoTemplateBvo as the result type, which is why
        // result.getData() is cast to it below.
        ZhiyueApplication.getInstance().getApiService().getTemplateList(this, new HttpCallback() {
            @Override
            public void onResponse(HttpResult result) throws IOException {
                super.onResponse(result);
                Logger.debug(TAG, String.format("request getTemplateList, url: %s, params: %s, result: %s", result.getUrl(), result.getParams(), result.getResultText()));
                if (result.isSuccess()) {
                    VideoTemplateBvo resultObj = (VideoTemplateBvo) result.getData();
                    // Only code 0 with a non-empty list is used: the templates are appended, the
                    // grid is refreshed and each id is registered for onActivityResult. A failed
                    // request shows the server's message instead.
                    if (resultObj != null && resultObj.getCode() == 0) {
                        List<VideoTemplateBvo.DataDTO> data = resultObj.getData();
                        if (data != null && data.size() > 0) {
                            templates.addAll(data);
                            adapter.notifyDataSetChanged();

                            reportTemplateIds(data);
                        }
                    }
                } else {
                    ToastUtils.show(HotTemplateActivity.this, result.getMessage());
                }

                if (templates==null || templates.size()<=0){
                    return;
                }

                // Builds "one_key_out,<id>,...," and then drops the last comma, so ids 3 and 7
                // give "one_key_out,3,7". The prefix guarantees there is always a comma to remove.
                StringBuilder sb = new StringBuilder("one_key_out,");
                for (VideoTemplateBvo.DataDTO bvo : templates){
                    if (bvo!=null){
                        sb.append(bvo.getId()).append(",");
                    }
                }

                String ids = sb.deleteCharAt(sb.length() - 1).toString();
                StatTracker.trackExposure("HOT_TEMPLATE_PAGE",clipId,ids);
            }

            @Override
            public Class parserResultBean() {
                return VideoTemplateBvo.class;
            }
        });

    }

    /**
     * Registers each template id with its maxNum; findTemplateId later chooses among these pairs
     * by selection count.
     */
    private void reportTemplateIds(List<VideoTemplateBvo.DataDTO> data) {
        for (VideoTemplateBvo.DataDTO bvo : data) {
            TemplateMatcher.register(bvo.getId(), bvo.getMaxNum());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for request 1200. The number of selected items picks a
        // template id. The first loaded template with that id gets the same result intent, still
        // carrying selectItems, plus clipId and the template, and that intent starts
        // AKeyPieceActivity. If no template matches, nothing happens.
        if (resultCode == RESULT_OK && requestCode == 1200) {
            List<String> list = data.getStringArrayListExtra("selectItems");
            int size = list.size();
            int templateId = TemplateMatcher.findTemplateId(size);
            for (VideoTemplateBvo.DataDTO t : templates) {
                if (templateId == t.getId()) {
                    // 执行模版
                    data.putExtra("clipId", clipId);
                    data.putExtra("template_data", t);
                    data.setClass(this, AKeyPieceActivity.class);
                    startActivity(data);
                    break;
                }
            }
        }
    }

    /**
     * Looks up the framework view "statusBarBackground" once and caches it; if nothing is found,
     * every tint attempt is skipped.
     */
    private void updateStatusBar() {
        if (statusBarView == null) {
            int id = this.getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = this.getWindow().findViewById(id);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.drawable.title_gradient_top);
        }
    }

    /**
     * A subclass can return false to skip all status bar tinting, including the layout listener.
     */
    protected boolean shouldUpdateStatusBar() {
        return true;
    }
}
