package i.app.core.common.util.clip;

import app.common.base.core.util.Logger;

/** Background music for the clip editor. The app offers none here: requests are only logged. */
public class ClipAudioManager {
    private static final ClipAudioManager INSTANCE = new ClipAudioManager();

    public static ClipAudioManager getInstance() {
        return INSTANCE;
    }

    public void refreshAudioList() {
        Logger.debug("ClipAudioManager", "no audio list");
    }

    public void downloadAudio(String id) {
        Logger.debug("ClipAudioManager", "no audio " + id);
    }
}
