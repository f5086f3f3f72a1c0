/*
 * Provides a property delegate whose value lives in a SharedPreferences file named by cate, opened
 * in private mode on first use. On read, the type of the default picks the getter. On write, the
 * runtime type of the value picks the putter, and the change is saved by commit or apply depending
 * on the flag. Long, String, Int, Boolean and Float are supported, and any other type throws
 * IllegalArgumentException.
 */
package com.wellatro.xarc.xbase.helper

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * SP的实现
 */
class SPHelper(val context: Context, val cate: String) {
    /**
     * default is both the fallback and the type selector, so a null default makes every read
     * throw; for example 0 reads through getInt, while 0L reads through getLong.
     */
    inner class SharedPreference(private val key: String, private val default: Any?, private val commit: Boolean = false) {
        private val prefs: SharedPreferences by lazy { context.getSharedPreferences(cate, Context.MODE_PRIVATE) }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
            return readValue(key, default)
        }

        private fun readValue(name: String, defaultValue: Any?): Any? = with(prefs) {
            when (defaultValue) {
                is Long -> getLong(name, defaultValue)
                is String -> getString(name, defaultValue)
                is Int -> getInt(name, defaultValue)
                is Boolean -> getBoolean(name, defaultValue)
                is Float -> getFloat(name, defaultValue)
                else -> throw IllegalArgumentException("Type Error, cannot be got!")
            }
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
            writeValue(key, value)
        }

        /**
         * Writing null throws, so this delegate cannot clear a key.
         */
        private fun writeValue(name: String, value: Any?): Any {
            return prefs.edit().let {
                when (value) {
                    is Long -> it.putLong(name, value)
                    is String -> it.putString(name, value)
                    is Int -> it.putInt(name, value)
                    is Boolean -> it.putBoolean(name, value)
                    is Float -> it.putFloat(name, value)
                    else -> throw IllegalArgumentException("Type Error, cannot be saved!")
                }
            }.run {
                // commit writes synchronously and returns a Boolean, while apply returns Unit and
                // writes in the background; either result is returned as Any.
                if (commit)
                    commit()
                else
                    apply()
            }
        }
    }
}
