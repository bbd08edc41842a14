/*
 * Relays a success or failure signal to the single ResultCallback most recently set, through one
 * lazily created shared instance; dispatching with no listener set does nothing.
 */
package com.cymezo.banshenphoto.util

import android.content.Context

class CallbackDispatcher(context: Context) {
    private val appContext: Context = context.applicationContext
    private var listener: ResultCallback? = null

    fun dispatchFailure() {
        listener?.onFailure()
    }

    fun dispatchSuccess() {
        listener?.onSuccess()
    }

    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

    companion object {
        private var instance: CallbackDispatcher? = null

        /**
         * The first call's context decides the instance, and contexts passed in later calls are
         * ignored.
         */
        fun getInstance(context: Context): CallbackDispatcher? {
            if (instance == null) {
                instance = CallbackDispatcher(context)
            }
            return instance
        }
    }
}
