package com.cymezo.banshenphoto.ui.custom

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A bitmap scaled to cover the bounds, with rounded corners of [radius] px. [corners] is a bit set of
 * the corners to round: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left (15 = all).
 */
class RoundedDrawable(private val bitmap: Bitmap, private val radius: Int, private val corners: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val scale = maxOf(bounds.width().toFloat() / bitmap.width, bounds.height().toFloat() / bitmap.height)
        paint.shader.setLocalMatrix(Matrix().apply {
            setScale(scale, scale)
            postTranslate(bounds.left + (bounds.width() - bitmap.width * scale) / 2, bounds.top + (bounds.height() - bitmap.height * scale) / 2)
        })
        val r = radius.toFloat()
        fun corner(bit: Int) = if (corners and bit != 0) r else 0f
        path.reset()
        path.addRoundRect(RectF(bounds), floatArrayOf(
                corner(1), corner(1), corner(2), corner(2), corner(4), corner(4), corner(8), corner(8)
        ), Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
