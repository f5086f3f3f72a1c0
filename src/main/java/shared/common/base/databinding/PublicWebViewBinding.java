/*
 * Looks up the web screen's toolbar, title text and web view once by id when bound;
 * ViewHolderBinding holds the root. bind is the only way to make one, and a missing id leaves its
 * field null.
 */
package shared.common.base.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.wellatro.bcommon.R;

import app.base.common.mvvm.delegate.ViewHolderBinding;

/** Binding of activity_public_web_view. */
public class PublicWebViewBinding extends ViewHolderBinding {
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final WebView webView;

    private PublicWebViewBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        tvTitle = root.findViewById(R.id.tv_title);
        webView = root.findViewById(R.id.web_view);
    }

    public static PublicWebViewBinding bind(View root) {
        return new PublicWebViewBinding(root);
    }
}
