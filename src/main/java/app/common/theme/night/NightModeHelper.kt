package app.common.theme.night

import android.app.Activity

/** Night mode: the app has only the day theme, so a screen has nothing to set up. */
object NightModeHelper {
    @JvmStatic
    fun setup(activity: Activity) {
    }
}
