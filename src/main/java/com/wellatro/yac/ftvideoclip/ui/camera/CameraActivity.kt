/*
 * Opens the camera screen for a SceneConfig. start() puts the config in the intent, and onCreate
 * sets up CameraContext, reads the config back and mounts a CameraFragment built from it in a bare
 * FrameLayout. Back presses go only to the fragment, and super is not called, so the activity
 * closes on back only if the fragment closes it.
 */
package com.wellatro.yac.ftvideoclip.ui.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.template.SceneConfig

/** Hosts CameraFragment with the SceneConfig it is started with; back goes through the fragment. */
class CameraActivity : FragmentActivity() {
    private lateinit var fragment: CameraFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CameraContext.init(this)
        // The generated id is what replace() uses to place the fragment in this container.
        val root = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(root)
        // The !! throws when the intent lacks the config extra; start() always sets it.
        @Suppress("DEPRECATION")
        val config: SceneConfig = intent.getParcelableExtra(CameraFragment.SCENE_CONFIG)!!
        fragment = CameraFragment.newInstance(config)
        supportFragmentManager.beginTransaction().replace(root.id, fragment).commitNow()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        fragment.onBackPressed()
    }

    companion object {
        fun start(context: Context, config: SceneConfig) {
            context.startActivity(Intent(context, CameraActivity::class.java).putExtra(CameraFragment.SCENE_CONFIG, config))
        }
    }
}
