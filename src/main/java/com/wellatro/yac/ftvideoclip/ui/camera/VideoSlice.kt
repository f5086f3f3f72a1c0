package com.wellatro.yac.ftvideoclip.ui.camera

import java.io.Serializable

/** Orientation and camera of a take. */
class CameraState(var screenState: Int = 0, var facing: Int = 0) : Serializable

/** One finished take: its files and its camera state. */
class VideoSlice(val videoList: ArrayList<String>, val cameraState: CameraState) : Serializable
