/*
 * Stores strings, ints, booleans and Parcelables in the default MMKV instance, with Parcelables
 * written as Gson JSON text and read back by class. Every accessor goes through
 * MMKV.defaultMMKV(), so initMmkv must run before the first read or write.
 */
package com.lanrilia.lib_core.util

import android.content.Context
import android.os.Parcelable
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Key-value storage over MMKV. Objects are kept as JSON text.
 */
object MmkvUtils {
    private val gson = Gson()
    /**
     * This getter runs again on every access instead of keeping one instance.
     */
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun initMmkv(context: Context) {
        MMKV.initialize(context)
    }

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun put(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun put(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    /**
     * A null value passes a null String to the same encode call, so it behaves like put with a
     * null string.
     */
    fun putObject(key: String, value: Parcelable?) {
        mmkv.encode(key, value?.let { gson.toJson(it) })
    }

    /**
     * Null when no string is stored under the key. Otherwise the JSON is parsed into clazz.
     */
    fun <T : Parcelable> getObject(key: String, clazz: Class<T>): T? {
        val json = mmkv.decodeString(key) ?: return null
        return gson.fromJson(json, clazz)
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    fun getStringDef(key: String, def: String): String? = mmkv.decodeString(key, def)

    /** Null when the key was never stored. */
    fun getInt(key: String): Int? = if (mmkv.containsKey(key)) mmkv.decodeInt(key, 0) else null

    fun getIntDef(key: String, def: Int): Int = mmkv.decodeInt(key, def)

    fun getBooleanDef(key: String, def: Boolean): Boolean = mmkv.decodeBool(key, def)

    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv.clearAll()
    }
}
