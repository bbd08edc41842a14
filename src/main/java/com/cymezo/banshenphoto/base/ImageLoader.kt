/*
 * Returns Glide's request manager for the given context, from which callers build their image
 * loads.
 */
package com.cymezo.banshenphoto.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Loads images with Glide.
 */
object ImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)
}
