package i.app.core.common.camera.capture.listener;

/** What the capture button asks for: a photo, or a recording started, ended or too short. */
public interface CaptureListener {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);
}
