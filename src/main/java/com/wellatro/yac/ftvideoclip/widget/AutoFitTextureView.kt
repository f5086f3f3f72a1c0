package com.wellatro.yac.ftvideoclip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The camera preview surface. */
class AutoFitTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs)
