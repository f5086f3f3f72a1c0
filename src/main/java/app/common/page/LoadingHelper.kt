/*
 * Shows a cancelable, indeterminate progress dialog on the activity the router reports as top,
 * through one shared instance.
 */
package app.common.page

import android.app.ProgressDialog
import com.app.router.RouterManager

/** The loading indicator over the screen in front. */
class LoadingHelper private constructor() {
    fun show(message: String?) {
        // If top is missing or yields null, nothing is shown.
        val activity = RouterManager.getInstance().top?.get() ?: return
        ProgressDialog.show(activity, null, message ?: "", true, true)
    }

    companion object {
        private val INSTANCE = LoadingHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
