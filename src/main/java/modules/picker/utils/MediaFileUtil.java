/*
 * Case-insensitive suffix check: "A.MOV" is a video, while null or any other suffix, such as
 * ".avi", counts as a picture.
 */
package modules.picker.utils;

import java.util.Locale;

/** Tells videos from pictures by file name. */
public final class MediaFileUtil {
    private MediaFileUtil() {
    }

    public static boolean isVideo(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".mkv") || p.endsWith(".webm");
    }
}
