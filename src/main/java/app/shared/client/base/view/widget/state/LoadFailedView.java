package app.shared.client.base.view.widget.state;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

/**
 * The "failed to load, tap to retry" pane: inflated from its ViewStub the first time it shows;
 * a tap on it hides it and calls the RetryListener.
 */
public class LoadFailedView {
    public interface RetryListener {
        void onRetry();
    }

    private final ViewStub stub;
    private final RetryListener listener;
    private View view;

    public LoadFailedView(ViewStub stub, RetryListener listener) {
        this.stub = stub;
        this.listener = listener;
    }

    /** Shows (VISIBLE) or hides the pane; animate is ignored. */
    public void setVisibility(int visibility, boolean animate) {
        if (view == null) {
            if (visibility != View.VISIBLE || stub == null) {
                return;
            }
            view = stub.inflate();
            if (view instanceof TextView) {
                ((TextView) view).setText("加载失败，点击重试");
            }
            view.setOnClickListener(v -> {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRetry();
                }
            });
        }
        view.setVisibility(visibility);
    }

    public void setVisible(int visibility, boolean animate) {
        setVisibility(visibility, animate);
    }

    public void setState(int visibility, boolean animate) {
        setVisibility(visibility, animate);
    }
}
