package app.base.common.mvvm.delegate;

import android.view.View;

/**
 * Hands a screen's bound content view to the activity that shows it.
 */
public class BindingDelegate {
    private final View content;

    public BindingDelegate(View content) {
        this.content = content;
    }

    public static View getContent(BindingDelegate delegate) {
        return delegate.content;
    }
}
