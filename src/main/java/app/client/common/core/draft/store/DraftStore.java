/*
 * Stores one DraftRecord per clip as Gson JSON in a shared-preferences file of its own for each
 * user. Saving under a clip id replaces that clip's earlier draft, load returns null when nothing
 * is stored, and delete drops the entry. Writes use commit, so they reach storage before the call
 * returns.
 */
package app.client.common.core.draft.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.client.common.core.draft.model.DraftRecord;

/** The user's drafts on this device, one per clip, kept as JSON in shared preferences. */
public class DraftStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DraftStore(Context context, String userId) {
        // The file name includes the user id, so different users on one device never see each
        // other's drafts.
        prefs = context.getSharedPreferences("drafts_" + userId, Context.MODE_PRIVATE);
    }

    public DraftRecord load(String clipId) {
        // String.valueOf turns a null clip id into the key "null".
        String json = prefs.getString(String.valueOf(clipId), null);
        // A missing key gives null rather than an empty record.
        return json == null ? null : gson.fromJson(json, DraftRecord.class);
    }

    public void save(DraftRecord record) {
        // The record's own clipId is the key, so saving with the same clip overwrites the earlier
        // record; commit's boolean result is ignored.
        prefs.edit().putString(String.valueOf(record.clipId), gson.toJson(record)).commit();
    }

    public void delete(String clipId) {
        prefs.edit().remove(String.valueOf(clipId)).commit();
    }
}
