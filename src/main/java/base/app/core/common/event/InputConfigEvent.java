package base.app.core.common.event;

/** Sticky event: how the comment input is set up (emoticons only, video only, video type). */
public class InputConfigEvent {
    public final boolean onlyEmoticon;
    public final boolean onlyVideo;
    public final int videoType;

    public InputConfigEvent(boolean onlyEmoticon, boolean onlyVideo, int videoType) {
        this.onlyEmoticon = onlyEmoticon;
        this.onlyVideo = onlyVideo;
        this.videoType = videoType;
    }
}
