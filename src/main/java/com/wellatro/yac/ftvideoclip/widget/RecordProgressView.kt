/*
 * Shows a row of equal-width image cells, one per take. initCount rebuilds the cells and a
 * parallel list of thumbnail paths. setSelected marks one cell. updateThumbnail loads a path into
 * its cell with Glide, or clears the cell when the path is null.
 */
package com.wellatro.yac.ftvideoclip.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide

/** One thumbnail per take, the current one marked selected. */
class RecordProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val thumbnails = ArrayList<String?>()

    fun initCount(count: Int, selectFirst: Boolean) {
        removeAllViews()
        thumbnails.clear()
        repeat(count) {
            thumbnails.add(null)
            // Width 0 with weight 1 splits the row evenly among the cells.
            addView(ImageView(context), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (selectFirst) setSelected(0)
    }

    fun setSelected(index: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }

    fun updateThumbnail(index: Int, path: String?) {
        // Indexes outside the counted cells are ignored.
        if (index !in thumbnails.indices) return
        thumbnails[index] = path
        val view = getChildAt(index) as ImageView
        if (path == null) view.setImageDrawable(null) else Glide.with(view).load(path).into(view)
    }
}
