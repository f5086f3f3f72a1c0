/*
 * Holds a folder name and a changeable list of its media. getMediaList returns the list itself, so
 * callers add items to it directly.
 */
package modules.picker.entity;

import java.util.ArrayList;
import java.util.List;

/** A folder of media. */
public class FolderItem {
    private final String folderName;
    private final List<MediaItem> mediaList = new ArrayList<>();

    public FolderItem(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<MediaItem> getMediaList() {
        return mediaList;
    }
}
