/*
 * A horizontal bar with a back icon and a title that fills the rest of the width. A back tap goes
 * to the registered callback, whose default closes the screen only when the callback itself is an
 * Activity. With no callback set, the view's own Activity context is finished.
 */
package com.wellatro.bcommon.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatro.bcommon.R

/** The screens' top bar: a back button and a title. */
class CommonTopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnCommonTopBarCallback {
        /** Without an answer of its own, the screen closes. */
        fun onBackClick() {
            (this as? Activity)?.finish()
        }
    }

    val backView = ImageView(context).apply { setImageResource(R.drawable.bcommon_icon_back) }
    val titleView = TextView(context).apply { textSize = 17f; gravity = Gravity.CENTER }
    private var callback: OnCommonTopBarCallback? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(backView)
        // Zero width with weight 1 lets the title take all the width left after the icon.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // onBackClick returns Unit, never null, so the elvis branch runs only when no callback is
        // set.
        backView.setOnClickListener { callback?.onBackClick() ?: (context as? Activity)?.finish() }
    }

    fun setOnCommonTopBarCallback(callback: OnCommonTopBarCallback?, rightClick: View.OnClickListener?) {
        this.callback = callback
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitleTextColor(color: Int) = titleView.setTextColor(color)

    fun setBackImageResource(resId: Int) = backView.setImageResource(resId)

    /**
     * Takes a color value, not a resource id, and does nothing when the context is not an
     * Activity.
     */
    fun setStatusBarColor(color: Int) {
        (context as? Activity)?.window?.statusBarColor = color
    }
}
