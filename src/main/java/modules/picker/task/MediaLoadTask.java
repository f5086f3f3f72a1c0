/*
 * Queries the media store once for each enabled kind, pictures first and then videos. Every item
 * goes into one list and into a list for its folder, with folders keyed by folder name in
 * first-seen order. The folder list is then handed to the callback on whichever thread runs the
 * task. The image-only and video-only subclasses change only the two flags.
 */
package modules.picker.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import modules.picker.entity.FolderItem;
import modules.picker.entity.MediaItem;
import modules.picker.listener.MediaLoadCallback;

/** Loads the device's pictures and videos (MediaStore), newest first, by folder. */
public class MediaLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadCallback callback;
    private final boolean images;
    private final boolean videos;

    public MediaLoadTask(Context context, MediaLoadCallback callback) {
        this(context, callback, true, true);
    }

    /**
     * Package-private, so callers outside the package choose the kinds through the subclasses.
     * With both flags off the result is an empty list.
     */
    MediaLoadTask(Context context, MediaLoadCallback callback, boolean images, boolean videos) {
        this.context = context;
        this.callback = callback;
        this.images = images;
        this.videos = videos;
    }

    @Override
    public void run() {
        callback.onLoaded(load(context, images, videos));
    }

    /** An "all" folder first, then one per device folder; nothing found gives an empty list. */
    private static List<FolderItem> load(Context context, boolean images, boolean videos) {
        List<MediaItem> all = new ArrayList<>();
        Map<String, FolderItem> folders = new LinkedHashMap<>();
        if (images) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, all, folders);
        }
        if (videos) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, all, folders);
        }
        List<FolderItem> result = new ArrayList<>();
        if (all.isEmpty()) {
            return result;
        }
        // Each query is sorted on its own, so the merged list is sorted again, newest first.
        // Folder lists keep query order, with pictures before videos. For example, a picture at
        // 100 s and a video at 200 s appear video first here but picture first in their shared
        // folder.
        all.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        // The combined folder's label depends on which kinds were loaded.
        FolderItem first = new FolderItem(images && videos ? "全部" : images ? "全部图片" : "全部视频");
        first.getMediaList().addAll(all);
        result.add(first);
        result.addAll(folders.values());
        return result;
    }

    private static void query(Context context, Uri uri, boolean video, List<MediaItem> all, Map<String, FolderItem> folders) {
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        try (Cursor c = context.getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // DATE_MODIFIED is in seconds, so multiplying by 1000 gives ms (100 becomes
                // 100000). Duration is read from the fourth column only for videos; pictures get
                // 0.
                MediaItem item = new MediaItem(c.getString(0), c.getLong(1) * 1000, video ? c.getLong(3) : 0);
                all.add(item);
                String bucket = c.getString(2);
                folders.computeIfAbsent(bucket, FolderItem::new).getMediaList().add(item);
            }
        }
    }
}
