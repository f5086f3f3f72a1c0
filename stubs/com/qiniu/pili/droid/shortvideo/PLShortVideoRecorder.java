/*
 * Stand-in for the Qiniu short-video SDK's recorder (not served by any registry; LIBRARIES.md N4).
 * The camera and encoder are device parts: this records nothing, but runs the listener callbacks
 * the app waits for, in the SDK's order, and writes the files it names (empty sections, the
 * joined file at the record setting's path, a blank frame).
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private PLRecordStateListener stateListener;
    private PLFocusListener focusListener;
    private PLRecordSetting recordSetting;
    private final List<File> sections = new ArrayList<>();
    private long sectionStart = -1;
    private long totalDuration;
    private boolean prepared;

    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting microphone, PLVideoEncodeSetting video,
                        PLAudioEncodeSetting audio, PLFaceBeautySetting beauty, PLRecordSetting record) {
        recordSetting = record;
        prepared = true;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
    }

    /**
     * Ignored here; in the SDK the speed changes how fast the recorded video plays back.
     */
    public void setRecordSpeed(double speed) {
    }

    /** The camera opens on resume; then the recorder is ready. */
    public void resume() {
        if (prepared && stateListener != null) {
            stateListener.onReady();
        }
    }

    public void pause() {
    }

    public void destroy() {
        prepared = false;
    }

    /**
     * Reports focus started and stopped, both successful, at once; the SDK reports the stop only
     * after the camera finishes focusing.
     */
    public boolean manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        if (focusListener != null) {
            focusListener.onManualFocusStart(true);
            focusListener.onManualFocusStop(true);
        }
        return true;
    }

    /**
     * Does nothing here, where the SDK switches between the front and back cameras.
     */
    public void switchCamera() {
    }

    /**
     * Ignored here; the SDK turns the camera's flash light on or off.
     */
    public void setFlashEnabled(boolean enabled) {
    }

    public synchronized boolean beginSection() {
        if (!prepared || sectionStart >= 0) {
            return false;
        }
        sectionStart = SystemClock.uptimeMillis();
        stateListener.onRecordStarted();
        return true;
    }

    public synchronized boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        long duration = SystemClock.uptimeMillis() - sectionStart;
        sectionStart = -1;
        File file = new File(recordSetting.videoFilepath + ".section" + sections.size());
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            stateListener.onError(-1);
            return false;
        }
        sections.add(file);
        totalDuration += duration;
        stateListener.onRecordStopped();
        stateListener.onSectionIncreased(duration, totalDuration, sections.size());
        return true;
    }

    public synchronized void deleteAllSections() {
        if (sections.isEmpty()) {
            return;
        }
        for (File f : sections) {
            f.delete();
        }
        sections.clear();
        long removed = totalDuration;
        totalDuration = 0;
        stateListener.onSectionDecreased(removed, 0, 0);
    }

    /** Joins the sections into the record setting's file. */
    public void concatSections(PLVideoSaveListener listener) {
        if (sections.isEmpty()) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        File out = new File(recordSetting.videoFilepath);
        try {
            out.getParentFile().mkdirs();
            out.createNewFile();
        } catch (IOException e) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(out.getAbsolutePath());
    }

    public void captureFrame(PLCaptureFrameListener listener) {
        listener.onFrameAvailable(prepared ? new PLVideoFrame(720, 1280) : null);
    }
}
