/*
 * Classifies a file path as video by its extension, ignoring case.
 */
package app.media.util;

import java.util.Locale;

/** Tells media files apart by their name. */
public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    public static boolean isVideo(String path) {
        // A null path counts as an empty name, so isVideo(null) is false; "CLIP.MOV" lowercases to
        // "clip.mov" and matches.
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".mkv") || p.endsWith(".webm");
    }
}
