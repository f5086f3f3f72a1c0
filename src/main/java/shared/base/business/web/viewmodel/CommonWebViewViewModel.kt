package shared.base.business.web.viewmodel

import androidx.lifecycle.ViewModel

/** The common web screen keeps no state of its own beyond its page. */
class CommonWebViewViewModel : ViewModel()
