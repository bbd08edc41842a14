/*
 * Lets the host app supply image loading, which the picker calls for every photo it draws.
 */
package com.cymezo.gallery

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/**
 * Loads a photo of the media store into an image view for the picker.
 */
interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
}
