/*
 * A camera control bar that turns taps and long presses on one shoot button into photo and
 * recording events for a CaptureListener, then swaps to the drop and keep buttons, which report to
 * a TypeListener. recordStart holds the state: -1 means idle, and any other value is the uptime at
 * which recording began. A delayed timeUp runnable ends a recording once duration has passed, and
 * resetState and endRecord both remove it. The capture listener must be set before a recording
 * starts, and the type listener before the drop or keep button is tapped, because only the photo
 * path checks for null.
 */
package com.dormevio.zhiyue.android.qncamera.camera;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import i.app.core.common.camera.capture.listener.CaptureListener;
import i.app.core.common.camera.capture.listener.TypeListener;

/**
 * The shoot button, then keep and drop buttons. Features: 257 photo only (a tap), 258 video only
 * (a tap starts, a second tap ends), 259 both (tap for a photo, long press to record). A recording
 * shorter than a second is too short; one reaching the duration ends by itself.
 */
public class CaptureLayoutVideoPublish extends FrameLayout {
    /**
     * Recordings measured below this many milliseconds go to recordShort instead of recordEnd; 800
     * ms is short, 1000 ms is not.
     */
    private static final long MIN_RECORD = 1000;
    private final Button captureButton;
    private final LinearLayout typeButtons;
    private final Button confirmButton;
    private final Button cancelButton;
    private CaptureListener captureListener;
    private TypeListener typeListener;
    private int features = 259;
    private long duration = 10000;
    private long recordStart = -1;
    private final Runnable timeUp = this::endRecord;

    public CaptureLayoutVideoPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureButton = new Button(context);
        addView(captureButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        typeButtons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("重拍");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        typeButtons.addView(cancelButton);
        typeButtons.addView(confirmButton);
        addView(typeButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap while recording stops it. Otherwise, in video-only mode (258) a tap starts
        // recording, and in the other modes it asks for a photo when a listener is set.
        captureButton.setOnClickListener(v -> {
            if (recordStart >= 0) {
                endRecord();
            } else if (features == 258) {
                startRecord();
            } else if (captureListener != null) {
                captureListener.takePictures();
            }
        });
        // Starts recording in modes 258 and 259 only when idle; returning true consumes the long
        // press, so the click listener does not also fire for it.
        captureButton.setOnLongClickListener(v -> {
            if (features != 257 && recordStart < 0) {
                startRecord();
            }
            return true;
        });
        confirmButton.setOnClickListener(v -> typeListener.confirm());
        cancelButton.setOnClickListener(v -> typeListener.cancel());
        resetState();
    }

    private void startRecord() {
        // Uptime is used for both start and end, so the length is a difference of the same clock.
        recordStart = SystemClock.uptimeMillis();
        // Schedules the automatic end; with the default duration of 10000, a recording left alone
        // ends after 10 s.
        postDelayed(timeUp, duration);
        captureListener.recordStart();
    }

    private void endRecord() {
        // Cancels the pending time-up, so a tap-ended recording cannot be ended a second time by
        // timeUp.
        removeCallbacks(timeUp);
        // Started at 5000 and ended at 5600 gives 600 ms, which is below MIN_RECORD, so
        // recordShort(600) is called.
        long time = SystemClock.uptimeMillis() - recordStart;
        // Set back to idle before calling the listener, so a listener that triggers another tap
        // starts fresh rather than ending again.
        recordStart = -1;
        if (time < MIN_RECORD) {
            captureListener.recordShort(time);
        } else {
            captureListener.recordEnd(time);
        }
    }

    public void setDuration(long ms) {
        duration = ms;
    }

    public void setButtonFeatures(int features) {
        this.features = features;
    }

    public void setIconSrc(int leftIcon, int rightIcon) {
    }

    public void setCaptureLisenter(CaptureListener listener) {
        captureListener = listener;
    }

    public void setTypeLisenter(TypeListener listener) {
        typeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        captureButton.setEnabled(enabled);
    }

    public void resetState() {
        // Clearing the time-up and recordStart means a reset during recording sends no end event
        // to the listener.
        removeCallbacks(timeUp);
        recordStart = -1;
        captureButton.setText("拍摄");
        typeButtons.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
    }

    public void showTypeButtons() {
        captureButton.setVisibility(View.GONE);
        typeButtons.setVisibility(View.VISIBLE);
    }

    public void startTypeButtonAnimation() {
        showTypeButtons();
        typeButtons.setAlpha(0f);
        typeButtons.animate().alpha(1f).setDuration(300).start();
    }

    /** The screen left: a recording under way ends. */
    public void onPause() {
        if (recordStart >= 0) {
            endRecord();
        }
    }

    /** The recorder began writing the section the button started. */
    public void onRecordStarted() {
        captureButton.setText("停止");
    }
}
