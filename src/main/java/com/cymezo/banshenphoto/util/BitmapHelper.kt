/*
 * Each call builds a new bitmap. The photo and the colour bean are only read, and the output
 * always matches the photo's width and height.
 */
package com.cymezo.banshenphoto.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.cymezo.banshenphoto.net.bean.SpecColorBean

/**
 * Puts the cut-out photo (transparent where the background was) over a spec's background colour.
 */
object BitmapHelper {

    /** A new opaque bitmap of the photo's size: the colour as a top-to-bottom gradient, the photo drawn over it. */
    fun drawBackground(photo: Bitmap, color: SpecColorBean): Bitmap {
        // Alpha is forced to FF so the background is opaque. For example, start_color 0x3A7BD5
        // becomes 0xFF3A7BD5, and a missing start falls back to 0xFFFFFF.
        val start = 0xFF000000.toInt() or (color.start_color ?: 0xFFFFFF)
        // A missing end colour reuses the start colour, which gives a flat fill.
        val end = 0xFF000000.toInt() or (color.enc_color ?: color.start_color ?: 0xFFFFFF)
        val out = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint().apply {
            shader = LinearGradient(0f, 0f, 0f, photo.height.toFloat(), start, end, Shader.TileMode.CLAMP)
        }
        canvas.drawRect(0f, 0f, photo.width.toFloat(), photo.height.toFloat(), paint)
        canvas.drawBitmap(photo, 0f, 0f, null)
        return out
    }
}
