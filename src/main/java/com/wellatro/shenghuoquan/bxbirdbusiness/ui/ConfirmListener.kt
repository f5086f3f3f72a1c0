package com.wellatro.shenghuoquan.bxbirdbusiness.ui

import com.app.base.dialog.ConfirmDialog
import com.app.router.RouterManager

/** "Leave without saving?": the right button leaves the screen in front, the left one stays. */
class ConfirmListener : ConfirmDialog.Listener {
    override fun onLeftClick() {
    }

    override fun onRightClick() {
        RouterManager.getInstance().back(null)
    }
}
