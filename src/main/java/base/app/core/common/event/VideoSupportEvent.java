package base.app.core.common.event;

/** Sticky event: 1 when the comment input may attach a video, 0 when not. */
public class VideoSupportEvent {
    public final int support;

    public VideoSupportEvent(int support) {
        this.support = support;
    }
}
