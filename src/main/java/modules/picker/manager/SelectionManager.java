/*
 * One shared, ordered list of picked paths under a cap. addOrRemove toggles one path and refuses a
 * new one at the cap, while addSelectedPaths merges a whole list. The list stays in the instance
 * until clear() empties it.
 */
package modules.picker.manager;

import java.util.ArrayList;
import java.util.List;

import modules.picker.utils.MediaFileUtil;

/** The picked paths, in picking order, up to maxCount. */
public class SelectionManager {
    private static final SelectionManager INSTANCE = new SelectionManager();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount = 1;

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Compares only video against not video: "a.MP4" and "b.mov" match, while "a.mp4" and "b.jpg"
     * don't. A null path counts as a picture.
     */
    public static boolean isSameType(String a, String b) {
        return MediaFileUtil.isVideo(a) == MediaFileUtil.isVideo(b);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the live list, so a caller's changes alter the selection.
     */
    public ArrayList<String> getSelectedPaths() {
        return selected;
    }

    /**
     * Skips paths that are already picked but does not check maxCount.
     */
    public void addSelectedPaths(List<String> paths) {
        for (String p : paths) {
            if (!selected.contains(p)) {
                selected.add(p);
            }
        }
    }

    public boolean canAdd() {
        return selected.size() < maxCount;
    }

    /** Removes a picked path or adds a new one; false when the limit is reached. */
    public boolean addOrRemove(String path) {
        if (selected.remove(path)) {
            return true;
        }
        if (!canAdd()) {
            return false;
        }
        selected.add(path);
        return true;
    }

    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    public void clear() {
        selected.clear();
    }
}
