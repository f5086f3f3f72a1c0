package modules.picker.entity;

/** One picture or video of the device: path, time taken (ms) and, for a video, its length (ms). */
public class MediaItem {
    private final String path;
    private final long time;
    private final long duration;

    public MediaItem(String path, long time, long duration) {
        this.path = path;
        this.time = time;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }
}
