/*
 * Wraps android.util.Log in level-gated calls with a default tag. A null message is logged as the
 * text "null", and the short aliases at the bottom forward to the full methods.
 */
package com.cymezo.banshenphoto.util

import android.util.Log

object Logger {
    /**
     * Each method logs only when logLevel is below its threshold, from 2 for verbose to 6 for
     * error; at 10 none of them log, while 4 would let only warn and error through.
     */
    private val logLevel = 10
    private const val TAG = "PhotoApp"

    fun verbose(msg: String?) {
        verboseWithTag(TAG, msg)
    }

    fun verboseWithTag(tag: String, msg: String?) {
        if (logLevel < 2) Log.v(tag, msg ?: "null")
    }

    fun debug(msg: String?) {
        debugWithTag(TAG, msg)
    }

    fun debugWithTag(tag: String, msg: String?) {
        if (logLevel < 3) Log.d(tag, msg ?: "null")
    }

    fun info(msg: String?) {
        infoWithTag(TAG, msg)
    }

    fun infoWithTag(tag: String, msg: String?) {
        if (logLevel < 4) Log.i(tag, msg ?: "null")
    }

    fun warn(msg: String?) {
        warnWithTag(TAG, msg)
    }

    fun warnWithTag(tag: String, msg: String?) {
        if (logLevel < 5) Log.w(tag, msg ?: "null")
    }

    fun error(msg: String?) {
        errorWithTag(TAG, msg)
    }

    fun errorWithTag(tag: String, msg: String?) {
        if (logLevel < 6) Log.e(tag, msg ?: "null")
    }

    fun errorWithThrowable(tag: String = TAG, err: Throwable) {
        if (logLevel < 6) Log.e(tag, "", err)
    }

    fun d(tag: String, msg: String?) = debugWithTag(tag, msg)

    fun e(msg: String?) = errorWithTag(TAG, msg)

    fun log(msg: String?) = debug(msg)

    fun error(tag: String, err: Throwable) = errorWithThrowable(tag, err)
}
