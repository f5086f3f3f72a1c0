package i.app.core.common.camera.capture.listener;

/** Keep (confirm) or drop (cancel) what was just shot. */
public interface TypeListener {
    void cancel();

    void confirm();
}
