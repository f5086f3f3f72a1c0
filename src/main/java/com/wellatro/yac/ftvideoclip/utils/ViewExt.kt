/*
 * Bounds are set first because setCompoundDrawables draws the drawable with its own bounds.
 */
package com.wellatro.yac.ftvideoclip.utils

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Puts the drawable above the text. */
fun TextView.setTopRes(drawable: Drawable) {
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(null, drawable, null, null)
}
