package com.wellatro.bcommon.utils

import android.util.Log
import org.json.JSONObject

/** Tracking points: written to the log. */
object CPointUtils {
    @JvmStatic
    fun performCommitLog(event: JSONObject) {
        Log.i("CPoint", event.toString())
    }
}
