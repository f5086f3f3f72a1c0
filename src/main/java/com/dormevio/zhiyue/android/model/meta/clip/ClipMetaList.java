/*
 * Looks up clips in this list by id with a linear scan, and resolves a clip's name from its id.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;

/** The app's clips. */
public class ClipMetaList extends ArrayList<ClipMeta> {
    public ClipMeta getClip(String clipId) {
        for (ClipMeta clip : this) {
            // Clips with a null id are skipped, so a null clipId never matches and the lookup
            // returns null.
            if (clip.getId() != null && clip.getId().equals(clipId)) {
                return clip;
            }
        }
        return null;
    }

    public String getClipName(String clipId) {
        ClipMeta clip = getClip(clipId);
        // An unknown clip id gives null rather than an exception.
        return clip == null ? null : clip.getName();
    }
}
