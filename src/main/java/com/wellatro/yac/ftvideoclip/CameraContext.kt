package com.wellatro.yac.ftvideoclip

import android.content.Context
import java.io.File

/** What the clip camera shares: the app context, the folder takes are written to, the exposure listener. */
object CameraContext {
    lateinit var appContext: Context
    var sceneAction: SceneAction? = null

    val videoDir: String
        get() = File(appContext.getExternalFilesDir(null), "ftvideoclip").path

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    interface SceneAction {
        fun onVideoPartExposure(index: Int, templateType: Int)
    }
}
