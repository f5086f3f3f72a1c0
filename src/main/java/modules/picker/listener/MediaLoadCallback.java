package modules.picker.listener;

import java.util.List;

import modules.picker.entity.FolderItem;

/** The folders found by a load task; the first holds all media. */
public interface MediaLoadCallback {
    void onLoaded(List<FolderItem> folders);
}
