package com.wellatro.yac.ftvideoclip.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ResourceUtils {
    /** Shows a picture given by path or address; fallback (a drawable id) when there is none. */
    fun setImageResource(context: Context, path: String, view: ImageView, fallback: Int?) {
        Glide.with(context).load(path).apply { if (fallback != null) error(fallback) }.into(view)
    }
}
