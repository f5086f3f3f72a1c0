package i.app.core.common.util.clip;

import com.wellatro.yac.ftvideoclip.listener.EditVideoActionListener;

import i.app.core.common.util.stat.PageStat;

/** Where a clip edit started from, and the editor's actions counted as clicks of the edit page. */
public final class ClipEditHelper {
    private static String source;

    public static final EditVideoActionListener editActionListener =
            action -> PageStat.trackClick("VIDEO_EDIT_PAGE", source, action);

    private ClipEditHelper() {
    }

    public static void setSource(String from) {
        source = from;
    }
}
