package com.wellatro.yac.ftvideoclip.widget.listener

import android.view.View

/** A click listener that ignores taps coming within 500 ms of the last one. */
abstract class OnOneOffClickListener : View.OnClickListener {
    private var last = 0L

    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - last < 500) return
        last = now
        onSingleClick(v)
    }
}
