/*
 * Describes a template's frame ratio and its scenes, and crosses parcels as a single Gson JSON
 * string.
 */
package com.wellatro.yac.ftvideoclip.template

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A template's takes: frame ratio and one Scene (captions, indicator picture, seconds) per take. */
class SceneConfig(val widthRatio: Int, val heightRatio: Int, val scenes: List<Scene>) : Parcelable {
    class Scene(val title: String?, val subhead: String?, val indicator: String?, val duration: Int)

    val totalCount: Int
        get() = scenes.size

    /**
     * Gson writes backing fields only, so totalCount, a getter with no field, is not stored and is
     * recomputed from scenes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    /**
     * Named CREATOR so the class gets the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<SceneConfig> {
        override fun createFromParcel(source: Parcel): SceneConfig = Gson().fromJson(source.readString(), SceneConfig::class.java)
        override fun newArray(size: Int): Array<SceneConfig?> = arrayOfNulls(size)
    }
}
