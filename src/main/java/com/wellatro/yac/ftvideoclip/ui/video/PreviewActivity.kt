/*
 * Lists the recorded takes from the intent's VideoSlice list in one TextView: one take per line,
 * with its file paths joined by commas.
 */
package com.wellatro.yac.ftvideoclip.ui.video

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice

/** The recorded takes ("PREVIEW_VIDEO_LIST"), plainest form: their files, one a line. */
class PreviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not an ArrayList, gives an empty list and a blank
        // screen.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val slices = intent.getSerializableExtra("PREVIEW_VIDEO_LIST") as? ArrayList<VideoSlice> ?: arrayListOf()
        setContentView(TextView(this).apply { text = slices.joinToString("\n") { it.videoList.joinToString() } })
    }
}
