/*
 * Builds an input filter that drops every character outside digits and the given ideograph range.
 */
package com.wellatro.bcommon.utils

import android.text.InputFilter

object InputFilterUtil {
    /** Lets through digits and Chinese characters only. */
    @JvmStatic
    fun getNumbersAndChineseFilter() = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isDigit() || it in '\u4e00'..'\u9fa5' }
        // Returning null keeps the typed text as is; otherwise only the kept characters go in, so
        // typing "a1" inserts "1".
        if (kept.length == end - start) null else kept
    }
}
