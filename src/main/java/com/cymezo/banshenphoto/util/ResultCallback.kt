/*
 * Success-or-failure callback that CallbackDispatcher's dispatch methods call on their listener.
 */
package com.cymezo.banshenphoto.util

interface ResultCallback {
    fun onSuccess()

    fun onFailure()
}
