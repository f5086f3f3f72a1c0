/*
 * Runs a recording screen that captures one clip per configured scene: a TextureView shows the
 * camera preview, one button cycles each take through stop, start and pause, and a main-thread
 * Handler ends the take when its scene duration has passed. onCreate reads the SceneConfig
 * argument, and it must run before onCreateView because the layout choice and the preview ratio
 * depend on it. Finished takes collect in videoList, and currentIndex points at the next scene.
 * When currentIndex reaches the scene count, the list goes to PreviewActivity. Pauses are summed
 * in waitTimes so that the scheduled finish and the countdown both leave out paused time.
 */
package com.wellatro.yac.ftvideoclip.ui.camera

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.camera.CameraCompat
import com.wellatro.yac.ftvideoclip.template.SceneConfig
import com.wellatro.yac.ftvideoclip.template.ScreenState
import com.wellatro.yac.ftvideoclip.template.TemplateManager
import com.wellatro.yac.ftvideoclip.ui.video.PreviewActivity
import com.wellatro.yac.ftvideoclip.utils.FileUtil
import com.wellatro.yac.ftvideoclip.utils.ResourceUtils
import com.wellatro.yac.ftvideoclip.utils.setTopRes
import com.wellatro.yac.ftvideoclip.widget.AutoFitTextureView
import com.wellatro.yac.ftvideoclip.widget.RecordProgressView
import com.wellatro.yac.ftvideoclip.widget.listener.OnOneOffClickListener
import java.io.File

class CameraFragment : Fragment() {
    private lateinit var flFloatDesc: FrameLayout
    private lateinit var tvFloatTitle: TextView
    private lateinit var tvFloatSubhead: TextView
    private lateinit var tvSwitchCamera: TextView
    private lateinit var ivRecordStart: ImageView
    private lateinit var ivFloatScene: ImageView
    private lateinit var tvFlash: TextView
    private lateinit var tvTime: TextView
    private lateinit var textureView: AutoFitTextureView
    private lateinit var ivRecordPause: ImageView
    private lateinit var back: ImageView
    private lateinit var rpvProgress: RecordProgressView
    private lateinit var pbLoading: ProgressBar
    private lateinit var tvPreview: TextView
    private lateinit var tvDelete: TextView
    /**
     * Holds one of STATUS_STOP, STATUS_START or STATUS_PAUSE. The record button's click handler
     * switches on it, and updateUi maps it to the button crossfade.
     */
    private var currentStatus = 0

    private var sceneConfig: SceneConfig? = null

    /**
     * startTime is the wall-clock millisecond at which the current take began. pauseTime is when
     * the latest pause began, and resetTimeState sets it back to 0.
     */
    private var startTime: Long = 0
    private var pauseTime: Long = 0
    /**
     * Holds one entry per pause of the current take: the milliseconds between pausing and
     * resuming. Their sum is subtracted from elapsed time so paused spans don't count toward the
     * scene duration. It is cleared when a take starts and when it ends.
     */
    private var waitTimes = ArrayList<Long>()
    /**
     * Length of the current scene in milliseconds, from getCurrentDuration. Both the finish
     * message delay and the countdown are measured against it.
     */
    private var countDownMaxTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Tick interval of 1 ms for the CountDownTimer. Each tick recomputes the label and the
     * progress from the clock.
     */
    private val onceTime = 1L

    /**
     * Index of the scene to record next. In normal mode it equals the number of slices appended so
     * far, and recording is complete once it reaches scenes.size. During a rerecord it is set to
     * the slot being replaced.
     */
    private var currentIndex: Int = 0
    /**
     * Slot being rerecorded, or -1 when there is none. The handler uses it to place the thumbnail
     * after the replacement take.
     */
    private var rerecordIndex = -1
    /**
     * isRerecord marks that the next take replaces a slot. rerecordComplete becomes true once that
     * take has finished. Until then canGotoPreview refuses to leave, and back asks for
     * confirmation.
     */
    private var isRerecord = false
    private var rerecordComplete = false
    /**
     * Finished takes in scene order. Each VideoSlice carries its file paths in videoList and its
     * cameraState.
     */
    private var videoList = ArrayList<VideoSlice>()
    /**
     * True only while a take is actively recording in STATUS_START. Back uses it, together with
     * the pause state, to decide whether to ask before quitting.
     */
    private var isRecording = false
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // Opens the camera only once the surface exists. ratio is read here at callback time,
        // after onCreate has set it. Preview starts only if the open callback reports success.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            CameraCompat.openCamera(width, height, ratio) { _, _, result: Boolean ->
                if (result) {
                    CameraCompat.startPreview(surface)
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }
    private var ratio: Float = 0f

    companion object {
        const val TAG = "CameraFragment"
        const val SCENE_CONFIG = "scene_config"
        const val FRAGMENT_DIALOG = "FRAGMENT_DIALOG"
        const val STATUS_STOP = 0
        const val STATUS_START = 1
        const val STATUS_PAUSE = 2
        /**
         * Message code that ends the current take. It is posted with a delay equal to the time
         * left in the scene and removed on pause and in onPause.
         */
        const val EVENT_FINISH_RECORD = 100

        /**
         * Stores the SceneConfig in the arguments bundle, where onCreate reads it back.
         */
        fun newInstance(sceneConfig: SceneConfig) = CameraFragment().apply {
            arguments = bundleOf(SCENE_CONFIG to sceneConfig)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Picks the layout by aspect. For example, 9:16 gives 0.5625 and the portrait layout. 16:9
        // gives about 1.78 and 1:1 gives exactly 1, and both take the landscape layout.
        val widthRatio = sceneConfig!!.widthRatio.toFloat() / sceneConfig!!.heightRatio
        return if (widthRatio < 1) {
            inflater.inflate(R.layout.fragment_camera, container, false)
        } else {
            inflater.inflate(R.layout.fragment_camera_landscape, container, false)
        }
    }

    private fun findView(rootView: View) {
        textureView = rootView.findViewById(R.id.texture_view)
        back = rootView.findViewById(R.id.back)
        tvFlash = rootView.findViewById(R.id.tv_flash)
        tvSwitchCamera = rootView.findViewById(R.id.tv_switch_camera)
        ivFloatScene = rootView.findViewById(R.id.iv_float_scene)
        ivRecordStart = rootView.findViewById(R.id.iv_record_start)
        ivRecordPause = rootView.findViewById(R.id.iv_record_pause)
        flFloatDesc = rootView.findViewById(R.id.fl_float_desc)
        tvFloatTitle = rootView.findViewById(R.id.tv_float_title)
        tvFloatSubhead = rootView.findViewById(R.id.tv_float_subhead)
        tvTime = rootView.findViewById(R.id.tv_time)
        tvPreview = rootView.findViewById(R.id.tv_preview)
        tvDelete = rootView.findViewById(R.id.tv_delete)
        rpvProgress = rootView.findViewById(R.id.rpv_progress)
        pbLoading = rootView.findViewById(R.id.pb_loading)
    }

    private fun initView(view: View) {
        findView(view)
        // Without a config, the scene captions, progress strip and scene indicator stay hidden,
        // and no further setup is done.
        if (sceneConfig == null) {
            flFloatDesc.visibility = View.GONE
            rpvProgress.visibility = View.GONE
            ivFloatScene.visibility = View.GONE
            return
        }
        // The flash toggle is shown only when the current camera reports flash support.
        if (CameraCompat.canOpenFlash()) {
            tvFlash.visibility = View.VISIBLE
        }
        // Creates one progress segment per configured clip.
        rpvProgress.initCount(sceneConfig!!.totalCount, false)
    }

    private fun initData() {
        // Clears files left in the video directory by earlier sessions. mkdirs then ensures the
        // directory exists for the paths built by getOutputPath.
        val file = File(CameraContext.videoDir)
        if (file.exists()) {
            deleteAllTempFile()
        }
        file.mkdirs()
    }

    private fun initListener() {
        tvSwitchCamera.setOnClickListener {
            // After switching, the flash button fades in or out according to whether the new
            // camera supports flash, and its icon is always reset to flash_off.
            CameraCompat.switchCamera()
            if (CameraCompat.canOpenFlash()) {
                tvFlash.visibility = View.VISIBLE
            }
            transitionView(tvFlash, CameraCompat.canOpenFlash())
            tvFlash.setTopRes(resources.getDrawable(R.drawable.flash_off))
        }
        back.setOnClickListener {
            // While a rerecord has not yet produced its take, back asks for confirmation.
            // Confirming drops rerecord mode, points currentIndex past the recorded slices again
            // and returns to preview with videoList unchanged, since a replacement only happens
            // when a take finishes.
            if (isRerecord && !rerecordComplete) {
                ConfirmDialog.newInstance("\u786e\u5b9a\u653e\u5f03\u672c\u7247\u6bb5\u91cd\u62cd\uff1f")
                        .setOnClickListener { confirm ->
                            if (confirm) {
                                isRerecord = false
                                rerecordIndex = -1
                                currentIndex = videoList.size
                                gotoPreview()
                            }
                        }
                        .show(childFragmentManager, FRAGMENT_DIALOG)
                return@setOnClickListener
            }
            // Mid-take, whether recording or paused, back asks through showTipDialog whether to
            // discard everything. Otherwise it just finishes the activity.
            if (isRecording || currentStatus == STATUS_PAUSE) {
                showTipDialog()
            } else {
                activity?.finish()
            }
        }
        tvFlash.setOnClickListener {
            // The icon follows the state CameraCompat reports after toggling, rather than assuming
            // the toggle worked.
            CameraCompat.switchFlash()
            if (CameraCompat.isFlashOpen()) {
                tvFlash.setTopRes(resources.getDrawable(R.drawable.flash_icon))
            } else {
                tvFlash.setTopRes(resources.getDrawable(R.drawable.flash_off))
            }
        }
        tvDelete.setOnClickListener {
            var message = "\u662f\u5426\u5220\u9664\u4e0a\u4e00\u7247\u6bb5?"
            // The prompt differs depending on whether every clip has been recorded (currentIndex
            // equals totalCount). In both cases the slice removed is the last one, at currentIndex
            // - 1.
            if (currentIndex == sceneConfig!!.totalCount) {
                message = "\u662f\u5426\u5220\u9664\u5f53\u524d\u7247\u6bb5?"
            }
            ConfirmDialog.newInstance(message)
                    .setOnClickListener { confirm ->
                        if (confirm) {
                            deleteTempVideo(currentIndex - 1)
                        }
                    }
                    .show(childFragmentManager, FRAGMENT_DIALOG)
        }
        ivRecordStart.setOnClickListener(object : OnOneOffClickListener() {
            override fun onSingleClick(v: View?) {
                when (currentStatus) {
                    STATUS_STOP -> {
                        // A new take starts with no accumulated pause time.
                        waitTimes.clear()
                        // Recording needs both an available surface and a camera ready to record.
                        // Otherwise a toast is shown and the state stays STATUS_STOP.
                        if (!textureView.isAvailable || !CameraCompat.canStartRecord()) {
                            showToast("\u76f8\u673a\u51c6\u5907\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...")
                            return
                        }
                        // 如果视频的录制数量超过了配置的数量，直接完成录制
                        if (currentIndex >= sceneConfig!!.scenes.size) {
                            // canGotoPreview can still refuse here while a rerecord is pending.
                            canGotoPreview()
                            return
                        }
                        // The output path depends on currentIndex and on rerecord mode; see
                        // getOutputPath.
                        val outputPath = getOutputPath(currentIndex)
                        // 开始录制成功
                        CameraCompat.startRecord(outputPath) { result: Boolean ->
                            if (result) {
                                // State changes only in the success callback, so a failed start
                                // leaves the button in STATUS_STOP. The finish message is
                                // scheduled for the full scene length, for example 15000 ms for a
                                // 15 s scene, and the countdown runs alongside it.
                                currentStatus = STATUS_START
                                updateUi()
                                hideFloat()
                                startTime = System.currentTimeMillis()
                                countDownMaxTime = getCurrentDuration(currentIndex)
                                timerHandler.sendEmptyMessageDelayed(EVENT_FINISH_RECORD, countDownMaxTime)
                                startCountDown()
                                isRecording = true
                            }
                        }
                    }
                    STATUS_PAUSE -> {
                        // Resuming records this pause's length and reschedules the finish for the
                        // time still left: delay = countDownMaxTime + all pauses + startTime -
                        // now. For example, a 10000 ms scene started at 0, paused at 4000 and
                        // resumed at 7000 has 3000 ms of pause. That gives a 6000 ms delay,
                        // matching the 6000 ms not yet recorded.
                        currentStatus = STATUS_START
                        updateUi()
                        hideFloat()
                        CameraCompat.resume()
                        val resumeTime = System.currentTimeMillis()
                        waitTimes.add(resumeTime - pauseTime)
                        val totalWaitTime = waitTimes.fold(0L) { acc, time -> acc + time }
                        timerHandler.sendEmptyMessageDelayed(
                            EVENT_FINISH_RECORD,
                            countDownMaxTime + totalWaitTime + startTime - resumeTime
                        )
                        startCountDown()
                        isRecording = true
                    }
                    STATUS_START -> {
                        // Pausing removes the pending finish message and stops the countdown, so
                        // neither fires while paused. pauseTime marks the start of the pause for
                        // the resume branch.
                        currentStatus = STATUS_PAUSE
                        updateUi()
                        showPauseFloat()
                        CameraCompat.pause()
                        timerHandler.removeMessages(EVENT_FINISH_RECORD)
                        countDownTimer?.cancel()
                        pauseTime = System.currentTimeMillis()
                        isRecording = false
                    }
                }

            }
        })
    }

    private fun removeVideo(index: Int) {
        videoList.removeAt(index)
    }

    private fun addVideo(index: Int, video: VideoSlice) {
        videoList.add(index, video)
    }

    // 录制完成
    private val timerHandler = object : Handler(Looper.getMainLooper()) {

        // Handles the delayed finish. Pause bookkeeping is cleared first, then the recorder is
        // stopped and the resulting slice is stored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                EVENT_FINISH_RECORD -> {
                    resetTimeState()
                    CameraCompat.stopRecord { videoSlice ->
                        currentStatus = STATUS_STOP
                        updateUi()
                        // Records orientation on the slice's camera state: a widthRatio of 16
                        // counts as horizontal, and anything else as portrait.
                        val currentCarmeraState = videoSlice.cameraState
                        currentCarmeraState.screenState = if (sceneConfig?.widthRatio == 16) ScreenState.HORIZONTAL.value
                                                            else ScreenState.PORTRAIT.value
                        if (!isRerecord) {
                            // Normal mode appends the slice and advances to the next scene.
                            currentIndex++
                            videoList.add(videoSlice)
                        } else {
                            // A rerecord replaces the slot at currentIndex, which onRerecord set
                            // to the chosen index. currentIndex then jumps to scenes.size so the
                            // check below goes straight to preview.
                            rerecordComplete = true
                            videoList.removeAt(currentIndex)
                            videoList.add(currentIndex, videoSlice)
                            currentIndex = sceneConfig!!.scenes.size
                        }
                        // The slice's first file path becomes the thumbnail. In normal mode the
                        // slot just filled is currentIndex - 1, because currentIndex was already
                        // incremented.
                        if (isRerecord) {
                            rpvProgress.updateThumbnail(rerecordIndex, videoSlice.videoList[0])
                        } else {
                            rpvProgress.updateThumbnail(currentIndex - 1, videoSlice.videoList[0])
                        }
                        // 认为到达最大值了
                        if (currentIndex >= sceneConfig!!.scenes.size) {
                            canGotoPreview()
                            return@stopRecord
                        }
                        //预览
                        CameraCompat.startPreview(textureView.surfaceTexture)
                        // With scenes still left, the preview restarts and the captions move on to
                        // the next scene.
                        showFloat()
                        updateFloatDesc(currentIndex)
                    }
                }
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun showFloat() {
        // Delete is offered only when a slice exists and no rerecord is in progress. The remaining
        // controls fade back in, and the countdown label is hidden.
        flFloatDesc.visibility = View.VISIBLE
        if (currentIndex == 0 || isRerecord) {
            tvDelete.visibility = View.GONE
        } else {
            tvDelete.visibility = View.VISIBLE
        }
        transitionView(rpvProgress, true)
        rpvProgress.visibility = View.VISIBLE
        transitionView(ivFloatScene, true)
        transitionView(back, true)
        transitionView(pbLoading, false)
        transitionView(tvFlash, true)
        tvSwitchCamera.visibility = View.VISIBLE
        transitionView(tvSwitchCamera, true)
        tvTime.visibility = View.GONE
    }

    private fun showPauseFloat() {
        // The paused state brings back the captions and controls but not delete or the progress
        // strip. The switch button appears only if CameraCompat allows switching.
        flFloatDesc.visibility = View.VISIBLE
        transitionView(ivFloatScene, true)
        transitionView(tvFlash, true)
        transitionView(back, true)
        pbLoading.visibility = View.GONE
        tvSwitchCamera.visibility = if (!CameraCompat.canSwitchCamera()) View.GONE else View.VISIBLE
        tvTime.visibility = View.GONE
    }

    private fun hideFloat() {
        // While recording, the captions and controls fade out. The time label and the loading bar,
        // which startCountDown uses as the take's progress bar, are shown.
        flFloatDesc.visibility = View.GONE
        transitionView(ivFloatScene, false)
        tvDelete.visibility = View.GONE
        transitionView(rpvProgress, false)
        transitionView(tvFlash, false)
        transitionView(back, false)
        pbLoading.visibility = View.VISIBLE
        transitionView(pbLoading, true)
        transitionView(tvSwitchCamera, false)
        tvTime.visibility = View.VISIBLE
    }

    private fun showLoadingProgress() {
        pbLoading.visibility = View.VISIBLE
    }

    private fun hideLoadingProgress() {
        pbLoading.visibility = View.GONE
    }

    private fun transitionView(view: View, toVisible: Boolean) {
        // Animates alpha only, over 300 ms. Visibility is left to the caller, so a GONE view stays
        // GONE.
        val objectAnimator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            if (toVisible) 0f else 1f,
            if (toVisible) 1f else 0f
        )
        objectAnimator.duration = 300
        objectAnimator.start()
    }

    private fun startCountDown() {
        // The timer only paces updates; every value is recomputed from the wall clock minus
        // pauses. That is why restarting it with the full countDownMaxTime after a resume still
        // shows the right figures. For example, a 10000 ms scene with 3000 ms paused, at 9000 ms
        // after start, has 6000 passed: the label reads 00:04 and the progress is 60.
        countDownTimer = object : CountDownTimer(countDownMaxTime, onceTime) {
            override fun onTick(millisUntilFinished: Long) {
                val currentTime = System.currentTimeMillis()
                val totalWaitTime = waitTimes.fold(0L) { acc, time -> acc + time }
                val passedTime = currentTime - startTime - totalWaitTime
                val displayTime = (countDownMaxTime - passedTime) / 1000
                val minutes = displayTime / 60
                val seconds = displayTime % 60
                val percent = (passedTime * 100 / countDownMaxTime).toInt()
                pbLoading.progress = percent
                tvTime.text = String.format("%02d:%02d", minutes, seconds)
            }

            override fun onFinish() {
                // Ending the timer forces the bar to full, since the last tick can land below 100.
                pbLoading.progress = 100
            }
        }
        countDownTimer?.start()
    }

    fun resetTimeState() {
        // Called when a take ends and from onPause. It clears the pause bookkeeping before the
        // next take.
        countDownTimer?.cancel()
        pauseTime = 0
        waitTimes.clear()
    }

    // 更新录制状态UI
    private fun updateUi() {
        // Only STATUS_START shows the recording side of the button; stop and pause share the other
        // side.
        when (currentStatus) {
            STATUS_START -> transitionRecord(true)
            STATUS_STOP -> transitionRecord(false)
            STATUS_PAUSE -> transitionRecord(false)
        }
    }

    private fun transitionRecord(toStart: Boolean) {
        // Crossfades the two button images over 300 ms. The one matching toStart goes from alpha 0
        // to 1, and the other from 1 to 0.
        ivRecordStart.visibility = View.VISIBLE
        val startAnimator = ObjectAnimator.ofFloat(
            if (toStart) ivRecordStart else ivRecordPause,
            "alpha",
            0f,
            1f
        )
        startAnimator.duration = 300
        val endAnimator = ObjectAnimator.ofFloat(
            if (toStart) ivRecordPause else ivRecordStart,
            "alpha",
            1f,
            0f
        )
        endAnimator.duration = 300
        startAnimator.start()
        endAnimator.start()
    }

    fun onBackPressed() {
        // Routes the system back press through the same confirmation logic as the on-screen back
        // button.
        back.callOnClick()
    }

    private fun updateFloatDesc(index: Int) {
        // Resets the label and selects the segment, then reports exposure of this clip index to
        // CameraContext.sceneAction when one is set. An index at or beyond the scene count, as
        // after the last take, clears the captions.
        tvTime.text = "00:00"
        rpvProgress.setSelected(index)
        CameraContext.sceneAction?.onVideoPartExposure(index, TemplateManager.getInstance().template.type)
        val sceneConfig: SceneConfig = this.sceneConfig ?: return
        if(index >= sceneConfig.scenes.size) {
            tvFloatTitle.text = ""
            tvFloatSubhead.text = ""
            return
        }
        val scene = sceneConfig.scenes[index]
        // An empty or null title or subhead hides its view rather than showing blank text.
        if (scene.title.isNullOrEmpty()) {
            tvFloatTitle.visibility = View.GONE
        } else {
            tvFloatTitle.visibility = View.VISIBLE
            tvFloatTitle.text = scene.title
        }
        if (scene.subhead.isNullOrEmpty()) {
            tvFloatSubhead.visibility = View.GONE
        } else {
            tvFloatSubhead.visibility = View.VISIBLE
            tvFloatSubhead.text = scene.subhead
        }
        // The indicator image is loaded only while a context is attached.
        if (scene.indicator == null) {
            ivFloatScene.visibility = View.GONE
        } else {
            ivFloatScene.visibility = View.VISIBLE
            context?.let {
                scene.indicator?.let { indicator ->
                    ResourceUtils.setImageResource(it, indicator, ivFloatScene, null)
                }
            }
        }
        // The first clip has nothing before it to delete.
        if(index == 0) {
            tvDelete.visibility = View.GONE
        }
    }

    // 获取当前需要录制时间的毫秒值
    private fun getCurrentDuration(currentIndex: Int): Long {
        // Converts the scene's duration to milliseconds, so 15 becomes 15000. With no config the
        // length is 0.
        if (sceneConfig == null) {
            return 0
        }
        return sceneConfig!!.scenes[currentIndex].duration * 1000L
    }

    private fun getOutputPath(currentIndex: Int): String {
        // Normal takes write record{index}.mp4, for example record2.mp4. Rerecord takes add a
        // timestamp, as in rerecord<millis>-2.mp4, so the name differs from the slot's existing
        // file.
        var fileName = "record"
        if (isRerecord) {
            fileName = "rerecord" + System.currentTimeMillis() + '-'
        }
        fileName += "$currentIndex.mp4"
        return CameraContext.videoDir + "/" + fileName
    }

    fun showTipDialog() {
        // Confirming clears the whole video directory before finishing, so no recorded slice is
        // kept.
        ConfirmDialog.newInstance("\u786e\u5b9a\u8981\u653e\u5f03\u672c\u6b21\u5f55\u5236\u4e48\uff1f\u653e\u5f03\u540e\u5df2\u7ecf\u5f55\u5236\u7684\u7247\u6bb5\u5c06\u4e0d\u88ab\u4fdd\u5b58\u3002")
                .setOnClickListener { confirm ->
                    if (confirm) {
                        deleteAllTempFile()
                        activity?.finish()
                    }
                }
                .show(childFragmentManager, FRAGMENT_DIALOG)
    }

    private fun deleteAllTempFile() {
        FileUtil.deleteDir(File(CameraContext.videoDir))
    }

    fun deleteTempVideo(index: Int) {
        // Called with currentIndex - 1, so nothing happens before the first slice exists. It
        // removes the slice's files from disk, drops the slice from the list, clears its thumbnail
        // and steps currentIndex back so that scene is recorded next.
        if (index < 0) {
            return
        }
        val videoSlice = videoList[index]
        val list = videoSlice.videoList
        list.forEach {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
        videoList.removeAt(index)
        rpvProgress.updateThumbnail(index, null)
        // Having all clips recorded shows the preview entry. Deleting one makes the set incomplete
        // again, so the entry is hidden.
        if (this@CameraFragment.currentIndex == sceneConfig!!.totalCount) {
            tvPreview.visibility = View.GONE
        }
        this@CameraFragment.currentIndex--
        updateFloatDesc(this@CameraFragment.currentIndex)
    }

    private fun gotoPreview() {
        // Leaving for preview always ends rerecord mode. The current slices and the orientation
        // flag (widthRatio of 16) go to PreviewActivity as extras.
        isRerecord = false
        val intent = Intent(activity, PreviewActivity::class.java)
        intent.putExtra("PREVIEW_VIDEO_LIST", videoList)
        intent.putExtra("IS_HORIZONTAL_SCREEN", sceneConfig?.widthRatio == 16)
        startActivity(intent)
    }

    fun onRerecord(rerecordIndex: Int) {
        // Puts the fragment into replace mode for one slot. currentIndex points at that slot, so
        // the next take records into it and the handler replaces it. Its thumbnail is cleared and
        // delete is hidden.
        this.rerecordIndex = rerecordIndex
        currentIndex = rerecordIndex
        isRerecord = true
        rerecordComplete = false
        updateFloatDesc(rerecordIndex)
        rpvProgress.updateThumbnail(currentIndex, null)
        tvDelete.visibility = View.GONE
    }

    fun canGotoPreview() {
        // Blocks leaving while a rerecord has been requested but its take has not finished.
        if (isRerecord && !rerecordComplete) {
            return
        }
        gotoPreview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ratio is the smaller of w/h and h/w, so it is at most 1 in either orientation: 9:16 and
        // 16:9 both give 0.5625.
        sceneConfig = arguments?.getParcelable(SCENE_CONFIG)
        ratio = (sceneConfig!!.widthRatio.toFloat() / sceneConfig!!.heightRatio)
            .coerceAtMost(sceneConfig!!.heightRatio.toFloat() / sceneConfig!!.widthRatio)
        CameraCompat.initCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        initData()
    }

    private fun resetUiState() {
        currentStatus = STATUS_STOP
        updateFloatDesc(currentIndex)
        updateUi()
        showFloat()
    }

    override fun onResume() {
        super.onResume()
        resetUiState()
        // The UI returns to STATUS_STOP each time the fragment resumes. If the surface is not
        // ready, the listener opens the camera once it is. Otherwise the camera opens at the
        // view's size, and a failure ends the activity.
        if (!textureView.isAvailable) {
            textureView.surfaceTextureListener = surfaceTextureListener
        } else {
            CameraCompat.openCamera(textureView.width, textureView.height, ratio) { previewWidth, previewHeight, result: Boolean ->
                if (!result) {
                    showToast("\u76f8\u673a\u6253\u5f00\u5931\u8d25")
                    activity?.finish()
                    return@openCamera
                }
                if (activity != null) {
                    val windowManager = (activity as FragmentActivity).windowManager
                    val defaultDisplay = windowManager.defaultDisplay
                    val rotation: Int = defaultDisplay.rotation
                    val matrix = Matrix()
                    CameraCompat.configureTransform(previewWidth, previewHeight, rotation, matrix)
                    CameraCompat.startPreview(textureView.surfaceTexture)
                }
            }
        }
    }

    override fun onPause() {
        // Clears the pending finish message and the countdown first, so no delayed finish fires
        // after the fragment leaves the foreground.
        timerHandler.removeMessages(EVENT_FINISH_RECORD)
        resetTimeState()
        super.onPause()
        // A paused or running take is stopped without a callback, so nothing is added to videoList
        // here. Only one branch runs, because the first sets STATUS_STOP. The camera is then
        // released in every state; onResume opens it again.
        if (currentStatus == STATUS_PAUSE) {
            CameraCompat.stopRecord(null)
            currentStatus = STATUS_STOP
        }
        if (currentStatus == STATUS_START) {
            CameraCompat.stopRecord(null)
            currentStatus = STATUS_STOP
        }
        CameraCompat.releaseCamera()
    }

}
