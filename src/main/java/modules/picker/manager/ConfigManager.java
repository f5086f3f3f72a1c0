/*
 * One shared settings holder: values set before the picker opens are read back by the screen from
 * the same instance. Every reader gets the same thumbnail loader, made once with the holder.
 */
package modules.picker.manager;

import java.util.List;

import modules.picker.utils.GlideLoader;

/** The picker's settings, set through ImagePicker and read by ImagePickerActivity. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final GlideLoader imageLoader = new GlideLoader();
    private String title;
    private boolean showCamera;
    /**
     * Defaults until set: video mode on and at most one item; camera, recording, single type and
     * audio are off.
     */
    private boolean videoMode = true;
    private boolean canRecordVideo;
    private boolean singleType;
    private boolean withAudio;
    /**
     * A maxCount of 1 means a single pick; SelectionManager keeps its own limit, which is set
     * separately.
     */
    private int maxCount = 1;
    private List<String> imagePaths;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isShowCamera() { return showCamera; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public boolean isVideoMode() { return videoMode; }
    public void setVideoMode(boolean videoMode) { this.videoMode = videoMode; }
    public boolean isCanRecordVideo() { return canRecordVideo; }
    public void setCanRecordVideo(boolean canRecordVideo) { this.canRecordVideo = canRecordVideo; }
    public boolean isSingleType() { return singleType; }
    public boolean isWithAudio() { return withAudio; }
    public int getMaxCount() { return maxCount; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
    public List<String> getImagePaths() { return imagePaths; }
    public GlideLoader getImageLoader() { return imageLoader; }
}
