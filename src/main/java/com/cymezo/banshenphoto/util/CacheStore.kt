/*
 * Wraps one private SharedPreferences file named "cache" in a singleton that offers typed getters
 * and setters, a comma-joined string array format and permission request counters stored under the
 * permission name. Reads go straight to the preferences. Each write uses a fresh editor and
 * apply(), so it returns before the disk write, while clear() commits synchronously. Several
 * members at the end only forward to the typed methods.
 */
package com.cymezo.banshenphoto.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import com.cymezo.banshenphoto.APP

/**
 * 缓存存储
 *
 */
object CacheStore {
    /**
     * Created on first access from the application instance, so the application must be
     * initialised before any member is used.
     */
    private val preferences: SharedPreferences? by lazy {
        return@lazy APP.instance.getSharedPreferences("cache", Context.MODE_PRIVATE)
    }
    private var lastEditor: SharedPreferences.Editor? = null


    private fun allEntries(): Map<String, *>? {
        return preferences?.all
    }

    fun clear() {
        preferences?.edit()?.clear()?.commit()
    }

    fun hasKey(key: String): Boolean {
        return if (preferences == null) false else preferences!!.contains(key)
    }

    /**
     * Unlike the other getters, a missing preferences object yields false even when defaultValue
     * is true.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return if (preferences == null) false else preferences!!.getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences?.getInt(key, defaultValue)!!
    }

    fun putInt(key: String, value: Int) {
        lastEditor = preferences?.edit()?.also { it.putInt(key, value) }?.also { it.apply() }
    }

    fun getString(key: String): String {
        return preferences?.getString(key, "")!!
    }

    fun putString(key: String, value: String? = "") {
        lastEditor = preferences?.edit()?.also { it.putString(key, value) }?.also { it.apply() }
    }

    fun putBoolean(key: String, value: Boolean) {
        lastEditor = preferences?.edit()?.also { it.putBoolean(key, value) }?.also { it.apply() }
    }

    /**
     * Blank items are dropped and the rest are joined with commas, so ["a", " ", "b"] is stored as
     * "a,b". An item that itself contains a comma comes back as two items on read.
     */
    fun putStringArray(arrayName: String, array: Array<String>) {
        StringBuilder().also { builder ->
            for (item in array) {
                if (item.isNotBlank()) {
                    builder.append(item).append(",")
                }
            }
            if (builder.endsWith(",")) {
                putString(arrayName, builder.substring(0, builder.length - 1))
            } else {
                putString(arrayName, builder.toString())
            }
        }
    }

    /**
     * Returns null when the key was never written, which separates an absent array from a stored
     * one.
     */
    fun getStringArray(arrayName: String) =
        if (preferences != null && hasKey(arrayName)) getString(arrayName).split(",").toTypedArray() else null

    fun getStringList(arrayName: String) =
        if (preferences != null && hasKey(arrayName)) getString(arrayName).split(",") else null

    fun remove(key: String) {
        lastEditor = preferences?.edit()?.also { it.remove(key) }?.also { it.apply() }
    }

    /**
     * These three counters live only in memory and reset with the process, unlike the counts read
     * through loadRequestCount, which are persisted under the permission string.
     */
    var cameraRequestCount = 0
    var writeStorageRequestCount = 0
    var readStorageRequestCount = 0
    val phoneCount get() = loadRequestCount(Manifest.permission.CALL_PHONE)
    val locationCount get() = loadRequestCount(Manifest.permission.ACCESS_FINE_LOCATION)
    val readCount get() = loadRequestCount(Manifest.permission.READ_EXTERNAL_STORAGE)

    val instance get() = this

    fun get(key: String) = getBoolean(key)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun saveBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun clearAll() = clear()

    fun saveRequestCount(permission: String, count: Int) = putInt(permission, count)

    fun loadRequestCount(permission: String) = getInt(permission)
}
