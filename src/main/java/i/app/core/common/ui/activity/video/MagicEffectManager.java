/*
 * Gets a video effect as a local file. loadEffect looks for the effect's file in the app's
 * files/effects folder. If the file is absent, it fetches the effect text from the model off the
 * main thread and writes it as UTF-8. It then hands the absolute path to the callback. The single
 * shared instance holds no state.
 */
package i.app.core.common.ui.activity.video;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.VideoEffectBvo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.shared.client.base.view.helper.AsyncQuery;

/** Effect files: downloaded from the server once, then loaded from the app's effect folder. */
public class MagicEffectManager {
    public interface LoadCallback {
        void onLoaded(EffectInfo info);
    }

    public static class EffectInfo {
        private final String filePath;

        EffectInfo(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    private static final MagicEffectManager INSTANCE = new MagicEffectManager();

    public static MagicEffectManager getInstance() {
        return INSTANCE;
    }

    /** Gives the effect's file, or null when it can't be had. */
    public void loadEffect(VideoEffectBvo.DataDTO effect, LoadCallback callback) {
        File dir = new File(ZhiyueApplication.getInstance().getFilesDir(), "effects");
        // The effect id alone names the file; for example, id 12 gives effects/12.effect.
        File file = new File(dir, effect.getId() + ".effect");
        new AsyncQuery<EffectInfo>() {
            @Override
            public void query(Result r) throws Exception {
                // An existing file is reused without looking at its contents, so each id is
                // downloaded only while its file is missing.
                if (!file.exists()) {
                    dir.mkdirs();
                    String text = ZhiyueApplication.getInstance().getZhiyueModel().videoEffectFile(String.valueOf(effect.getId()));
                    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                }
                r.data = new EffectInfo(file.getAbsolutePath());
            }
        }.setCallback((error, data, source) -> callback.onLoaded(data)).execute();
    }
}
