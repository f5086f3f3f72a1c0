/*
 * Fetches a template's text from the model by its id, writes it as UTF-8 into the
 * PhotoAlbumManager file for that id, and then reports to a TemplateDownloadCallback. The fetch
 * and the write both run inside one AsyncQuery, so the callback sees a single outcome for both.
 * Only the error reaches the callback; the downloaded text is not passed on.
 */
package app.base.common.core.feature.media.download;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.base.common.core.feature.template.TemplateDownloadCallback;
import app.shared.client.base.view.helper.AsyncQuery;

/** Downloads a template from the server into PhotoAlbumManager's template folder. */
public class TemplateDownloader {
    /**
     * Holds no state, so one shared instance serves every download.
     */
    private static final TemplateDownloader INSTANCE = new TemplateDownloader();

    public static TemplateDownloader getInstance() {
        return INSTANCE;
    }

    public void download(VideoTemplateBvo.DataDTO template, TemplateDownloadCallback callback) {
        // The template id is turned into text because it names both the server request and the
        // local file.
        String id = String.valueOf(template.getId());
        new AsyncQuery<String>() {
            @Override
            public void query(Result r) throws Exception {
                String text = ZhiyueApplication.getInstance().getZhiyueModel().videoTemplateFile(id);
                // Files.write replaces an existing file for the same id rather than appending to
                // it.
                Files.write(PhotoAlbumManager.getInstance().templateFile(id).toPath(), text.getBytes(StandardCharsets.UTF_8));
                // Stored as the query's result, although the callback below passes on only the
                // error.
                r.data = text;
            }
        }.setCallback((error, data, source) -> callback.onDone(error)).execute();
    }
}
