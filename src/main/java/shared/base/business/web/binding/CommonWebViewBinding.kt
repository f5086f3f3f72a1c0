/*
 * Looks up the top bar and the web container once, when bound. bind is the only way to make one,
 * and @JvmStatic lets Java call it as a static method.
 */
package shared.base.business.web.binding

import android.view.View
import android.widget.FrameLayout
import app.base.common.mvvm.delegate.ViewHolderBinding
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bxbirdbusiness.R

/** Binding of xbrid_activity_common_web_view. */
class CommonWebViewBinding private constructor(root: View) : ViewHolderBinding(root) {
    val commonTopBar: CommonTopBarView = root.findViewById(R.id.common_top_bar)
    val webContainer: FrameLayout = root.findViewById(R.id.web_container)

    companion object {
        @JvmStatic
        fun bind(root: View) = CommonWebViewBinding(root)
    }
}
