/*
 * Keeps one camera device, its preview session and the take state in shared fields. initCamera
 * clears them and gets the camera service. openCamera opens the camera at facingIndex and reports
 * the size, and startPreview, called after a successful open, starts a repeating preview on a
 * texture. switchCamera closes the device, steps facingIndex and reopens with the remembered size
 * and texture; startRecord and stopRecord only track the take's file path.
 */
package com.wellatro.yac.ftvideoclip.camera

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.ui.camera.CameraState
import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice
import java.io.File

/**
 * The clip camera: opens a camera through the system camera service and shows its preview; a
 * switch opens the other camera at the same size, on the same preview. The
 * video encoder is a device part: a take here writes its file empty and still reports start and
 * stop as the recorder does.
 */
object CameraCompat {
    /**
     * Camera callbacks run on the main thread, where these fields are changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var manager: CameraManager? = null
    private var device: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    /**
     * An index into cameraIdList, not a lens facing constant.
     */
    private var facingIndex = 0
    private var flashOpen = false
    private var recordPath: String? = null
    /** The last open's size and ratio and the preview's texture, for opening another camera. */
    private var openSize: Triple<Int, Int, Float>? = null
    private var previewTexture: SurfaceTexture? = null

    /** A new screen starts from a closed camera. */
    fun initCamera() {
        // facingIndex and flashOpen survive this reset, so a new screen opens the camera used
        // last.
        releaseCamera()
        recordPath = null
        openSize = null
        previewTexture = null
        // CameraContext.init must have run first, or reading appContext throws.
        manager = CameraContext.appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    private fun cameraId(): String? = manager?.cameraIdList?.getOrNull(facingIndex)

    fun openCamera(width: Int, height: Int, ratio: Float, callback: (Int, Int, Boolean) -> Unit) {
        // Stored before the id check, so a later switch can reopen even after a failed open.
        openSize = Triple(width, height, ratio)
        val id = cameraId()
        if (id == null) {
            callback(0, 0, false)
            return
        }
        manager!!.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                device = camera
                // Height is width divided by ratio, truncated: a width of 1080 with a ratio of
                // 0.5625 gives 1920.
                callback(width, (width / ratio).toInt(), true)
            }

            // The caller is not told of a disconnect; device simply becomes null.
            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                device = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                device = null
                callback(0, 0, false)
            }
        }, handler)
    }

    fun startPreview(texture: SurfaceTexture?) {
        // The texture is kept even before the device is open, but no session starts until a call
        // finds both.
        if (texture != null) previewTexture = texture
        val camera = device ?: return
        if (texture == null) return
        val surface = Surface(texture)
        camera.createCaptureSession(listOf(surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {
                session = s
                val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                request.addTarget(surface)
                s.setRepeatingRequest(request.build(), null, handler)
            }

            override fun onConfigureFailed(s: CameraCaptureSession) {
            }
        }, handler)
    }

    fun configureTransform(previewWidth: Int, previewHeight: Int, rotation: Int, matrix: Matrix) {
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            val rect = RectF(0f, 0f, previewWidth.toFloat(), previewHeight.toFloat())
            // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 or 90 degrees
            // about the centre. Rotations 0 and 180 leave the matrix unchanged.
            matrix.postRotate(90f * (rotation - 2), rect.centerX(), rect.centerY())
        }
    }

    fun canStartRecord() = device != null && recordPath == null

    fun startRecord(path: String, callback: (Boolean) -> Unit) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // An existing file counts as success and is kept; createNewFile may throw on an I/O
        // failure.
        val ok = file.exists() || file.createNewFile()
        recordPath = if (ok) path else null
        callback(ok)
    }

    fun pause() {
    }

    fun resume() {
    }

    fun stopRecord(callback: ((VideoSlice) -> Unit)?) {
        // With no take running, this returns without calling the callback.
        val path = recordPath ?: return
        recordPath = null
        callback?.invoke(VideoSlice(arrayListOf(path), CameraState(facing = facingIndex)))
    }

    fun canSwitchCamera() = (manager?.cameraIdList?.size ?: 0) > 1

    fun switchCamera() {
        if (!canSwitchCamera()) return
        releaseCamera()
        // Wraps around: with two cameras, 0 becomes 1 and then 0 again.
        facingIndex = (facingIndex + 1) % manager!!.cameraIdList.size
        flashOpen = false
        // Without an earlier open only the index changes, and the next openCamera uses it.
        val (width, height, ratio) = openSize ?: return
        openCamera(width, height, ratio) { _, _, result ->
            if (result) startPreview(previewTexture)
        }
    }

    fun canOpenFlash(): Boolean {
        val id = cameraId() ?: return false
        // A missing characteristic reads as false.
        return manager!!.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
    }

    fun switchFlash() {
        val id = cameraId() ?: return
        if (!canOpenFlash()) return
        flashOpen = !flashOpen
        manager!!.setTorchMode(id, flashOpen)
    }

    fun isFlashOpen() = flashOpen

    fun releaseCamera() {
        session?.close()
        session = null
        device?.close()
        device = null
    }
}
