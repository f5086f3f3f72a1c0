package i.app.core.common.camera.config;

import java.io.File;

/** Folder (ending in "/") of the recorder's sections, joined files and captured frames. */
public final class VideoPaths {
    public static final String CACHE_DIR;

    static {
        File dir = new File(System.getProperty("java.io.tmpdir"), "video_record");
        dir.mkdirs();
        CACHE_DIR = dir.getAbsolutePath() + File.separator;
    }

    private VideoPaths() {
    }
}
