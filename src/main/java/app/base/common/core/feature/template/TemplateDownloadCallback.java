/*
 * Completes a template download on the given screen. A failure shows a short toast saying the
 * template download failed. On success it opens TemplateDetailActivity with the template's video,
 * id, name, user count and text, together with the "clipId" extra of the screen's own launching
 * intent.
 */
package app.base.common.core.feature.template;

import android.app.Activity;
import android.widget.Toast;

import com.dormevio.zhiyue.android.view.template.TemplateDetailActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;

/** After a template download: opens the template's detail page, or tells the download failed. */
public class TemplateDownloadCallback {
    private final Activity activity;
    private final VideoTemplateBvo.DataDTO template;

    public TemplateDownloadCallback(Activity activity, VideoTemplateBvo.DataDTO template) {
        this.activity = activity;
        this.template = template;
    }

    /**
     * A non-null error means the download failed, and then no page opens.
     */
    public void onDone(Exception error) {
        if (error != null) {
            Toast.makeText(activity, "模版下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The id is turned into text by concatenation; the clip id is null when the current screen
        // was started without one.
        TemplateDetailActivity.launch(activity, template.getVideoUrl(), template.getId() + "", template.getName(),
                template.getUserNumber(), template.getText(), activity.getIntent().getStringExtra("clipId"));
    }
}
