package com.cymezo.banshenphoto.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The photo being made, shown at the spec's aspect ratio, centred in the space its ConstraintLayout gives it. A background
 * bitmap, when one is set, is drawn behind the photo (scaled to it).
 */
class ProductImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var srcBitmap: Bitmap? = null
    private var backgroundBitmap: Bitmap? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** Sizes of the spec: pixels (width, height), else millimetres. */
    fun setSize(px: List<*>?, mm: List<*>?) {
        (layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = (ratioOf(px) ?: ratioOf(mm))?.let { "1:$it" }
        requestLayout()
    }

    fun setSrcBitmap(bitmap: Bitmap?) {
        srcBitmap = bitmap
        show()
    }

    fun setBackgroundBitmap(bitmap: Bitmap) {
        backgroundBitmap = bitmap
        show()
    }

    private fun ratioOf(size: List<*>?): Float? {
        val w = size?.getOrNull(0)?.toString()?.toFloatOrNull() ?: return null
        val h = size.getOrNull(1)?.toString()?.toFloatOrNull() ?: return null
        return if (w > 0 && h > 0) h / w else null
    }

    private fun show() {
        val src = srcBitmap
        val background = backgroundBitmap
        if (src == null || background == null) {
            setImageBitmap(src ?: background)
            return
        }
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        Canvas(out).apply {
            drawBitmap(background, null, Rect(0, 0, src.width, src.height), null)
            drawBitmap(src, 0f, 0f, null)
        }
        setImageBitmap(out)
    }
}
