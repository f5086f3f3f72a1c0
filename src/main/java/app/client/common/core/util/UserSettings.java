package app.client.common.core.util;

import app.data.store.KeyValueStore;

/** The user's settings on this device: the closed carpool entry and the identity chosen per clip. */
public class UserSettings {
    public boolean isCarpoolEntryClosed(String userId) {
        return "1".equals(KeyValueStore.getString("carpool_entry_closed_" + userId, ""));
    }

    public void closeCarpoolEntry(String userId) {
        KeyValueStore.put("carpool_entry_closed_" + userId, "1");
    }

    public String getIdentity(String clipId, String userId) {
        return KeyValueStore.getString("identity_" + clipId + "_" + userId, "");
    }

    public void saveIdentity(String clipId, String userId, String identity) {
        KeyValueStore.put("identity_" + clipId + "_" + userId, identity);
    }
}
