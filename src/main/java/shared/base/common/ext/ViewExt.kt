/*
 * Sets a view's background color from a color resource, resolved through the view's own context.
 */
package shared.base.common.ext

import android.view.View
import androidx.core.content.ContextCompat

fun View.setBg(colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))
