/*
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
package com.cymezo.banshenphoto.base.adapter

import android.view.View

fun interface OnItemClickListener<T> {
    fun onItemClick(view: View, position: Int, data: T)
}
