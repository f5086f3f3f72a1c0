/*
 * Fixed option lists for the recorder's settings: two preview aspect ratios, every size level
 * PLCameraSetting defines, one or two audio channels, seven encoding bitrates from 500 kbps to 2.5
 * Mbps, and five speeds from half to double.
 */
package i.app.core.common.camera.config;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/** The recorder's choices of preview size, audio channels, bitrate and speed. */
public final class RecordSettings {
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIOS = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3, PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9};
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVELS = PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();
    public static final int[] AUDIO_CHANNEL_COUNTS = {1, 2};
    public static final int[] ENCODING_BITRATES = {500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000};
    public static final double[] RECORD_SPEEDS = {0.5, 0.75, 1.0, 1.5, 2.0};

    private RecordSettings() {
    }
}
