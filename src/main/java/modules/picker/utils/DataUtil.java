/*
 * Shared slot for the preview screen's list. setMediaList keeps the caller's list itself, not a
 * copy, so later changes to that list show up for readers. It starts as an empty list.
 */
package modules.picker.utils;

import java.util.ArrayList;
import java.util.List;

import modules.picker.entity.MediaItem;

/** The media list handed to the preview screen. */
public class DataUtil {
    private static final DataUtil INSTANCE = new DataUtil();
    private List<MediaItem> mediaList = new ArrayList<>();

    public static DataUtil getInstance() {
        return INSTANCE;
    }

    public List<MediaItem> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaItem> mediaList) {
        this.mediaList = mediaList;
    }
}
