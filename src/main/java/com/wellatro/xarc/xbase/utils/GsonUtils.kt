/*
 * Wraps one Gson instance for JSON conversion, and INSTANCE is built once, on first access, under
 * synchronized lazy initialisation.
 */
package com.wellatro.xarc.xbase.utils

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode

/**
 * GSON工具类
 */
class GsonUtils {
    private val gson: Gson = Gson()

    fun <T : Any?> fromJson(jsonStr: String?, type: Type?): T {
        return gson.fromJson<T>(jsonStr, type)
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    companion object {
        @JvmStatic
        val INSTANCE: GsonUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GsonUtils()
        }
    }

}
