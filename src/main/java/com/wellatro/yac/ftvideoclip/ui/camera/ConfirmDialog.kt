/*
 * Asks a yes/no question in an AlertDialog. newInstance stores the message in the arguments,
 * onCreateDialog reads it back, and the positive and negative buttons call the listener with true
 * or false.
 */
package com.wellatro.yac.ftvideoclip.ui.camera

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A yes/no question; the listener gets true for yes. */
class ConfirmDialog : DialogFragment() {
    /**
     * This stays null until setOnClickListener is called; without a listener, either button just
     * closes the dialog.
     */
    private var listener: ((Boolean) -> Unit)? = null

    fun setOnClickListener(listener: (Boolean) -> Unit): ConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton("确定") { _, _ -> listener?.invoke(true) }
            .setNegativeButton("取消") { _, _ -> listener?.invoke(false) }
            .create()

    companion object {
        private const val MESSAGE = "message"

        fun newInstance(message: String) = ConfirmDialog().apply { arguments = bundleOf(MESSAGE to message) }
    }
}
