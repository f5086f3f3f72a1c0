package core.common.base.viewmodel

import androidx.lifecycle.ViewModel
import com.wellatro.bcommon.utils.ToastUtils

/** A message a view model shows the user. */
data class MessageEvent(val msg: String? = null)

/** Base of the app's view models: messages show as a toast. */
open class BaseViewModel : ViewModel() {
    fun showMessage(event: MessageEvent) {
        ToastUtils.showShortSafe(event.msg)
    }
}
