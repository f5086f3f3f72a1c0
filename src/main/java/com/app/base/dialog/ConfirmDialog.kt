/*
 * Wraps a platform AlertDialog that show() builds anew on each call, putting the first button text
 * on the negative button and the second on the positive one. Each public constructor sets exactly
 * one of listener and callback, so a click reaches one receiver: left maps to onLeftClick or
 * onCancel, right to onRightClick or onConfirm.
 */
package com.app.base.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat

/**
 * A message with two buttons (buttons[0] left, buttons[1] right), answered to a Listener or a
 * Callback; the right button's text takes rightColor when given.
 */
class ConfirmDialog private constructor(
    private val context: Context,
    private val message: String,
    private val buttons: List<String>,
    private val listener: Listener?,
    private val callback: Callback?,
    private val rightColor: Int
) {
    interface Listener {
        fun onLeftClick()
        fun onRightClick()
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    constructor(context: Context, message: String, buttons: List<String>, listener: Listener) :
            this(context, message, buttons, listener, null, 0)

    constructor(context: Context, message: String, buttons: List<String>, listener: Listener, leftColor: Int, rightColor: Int) :
            this(context, message, buttons, listener, null, rightColor)

    constructor(context: Context, message: String, buttons: List<String>, callback: Callback, leftColor: Int?, rightColor: Int) :
            this(context, message, buttons, null, callback, rightColor)

    /**
     * buttons must have at least two entries; with fewer, indexing throws
     * IndexOutOfBoundsException here, before anything is shown.
     */
    fun show() {
        val dialog = AlertDialog.Builder(context).setMessage(message)
            .setNegativeButton(buttons[0]) { _, _ -> listener?.onLeftClick(); callback?.onCancel() }
            .setPositiveButton(buttons[1]) { _, _ -> listener?.onRightClick(); callback?.onConfirm() }
            .show()
        // The positive button exists only once the dialog is shown, so its color is set
        // afterwards; rightColor is a color resource id, and 0 leaves the default.
        if (rightColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, rightColor))
        }
    }
}
