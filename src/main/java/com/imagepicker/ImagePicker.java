/*
 * Sets up and launches the image picker. The chained setters each write one choice into the shared
 * ConfigManager and return this. start then opens ImagePickerActivity for a result, passing the
 * pick type, clip id and template id as extras. The Intent carries only those three strings, so
 * the setters must run before start. Nothing here resets ConfigManager between launches.
 */
package com.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.imagepicker.activity.ImagePickerActivity;

import modules.picker.manager.ConfigManager;

/** Sets up the picker (ConfigManager) and opens ImagePickerActivity for a result. */
public class ImagePicker {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one builder.
     */
    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Title. */
    public ImagePicker setTitle(String title) {
        ConfigManager.getInstance().setTitle(title);
        return this;
    }

    /** Show the camera cell. */
    public ImagePicker showCamera(boolean showCamera) {
        ConfigManager.getInstance().setShowCamera(showCamera);
        return this;
    }

    /** List images. */
    public ImagePicker showImage(boolean showImages) {
        ConfigManager.getInstance().setVideoMode(showImages);
        return this;
    }

    /** List videos. */
    public ImagePicker showVideo(boolean showVideos) {
        ConfigManager.getInstance().setCanRecordVideo(showVideos);
        return this;
    }

    /** Most items to pick. */
    public ImagePicker setMaxCount(int maxCount) {
        ConfigManager.getInstance().setMaxCount(maxCount);
        return this;
    }

    /**
     * Same launch without a template; the "templateId" extra is then present but null.
     */
    public void start(Activity activity, String chooseType, int requestCode, String clipId) {
        start(activity, chooseType, requestCode, clipId, null);
    }

    public void start(Activity activity, String chooseType, int requestCode, String clipId, String templateId) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("clipId", clipId);
        intent.putExtra("templateId", templateId);
        activity.startActivityForResult(intent, requestCode);
    }
}
