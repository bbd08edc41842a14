package com.cymezo.banshenphoto.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The photo being made, shown at the spec's aspect ratio inside the space it is given. A background
 * bitmap, when one is set, is drawn behind the photo (scaled to it).
 */
class ProductImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** height / width of the spec; 0 = unknown */
    private var ratio = 0f
    private var srcBitmap: Bitmap? = null
    private var backgroundBitmap: Bitmap? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** Sizes of the spec: pixels (width, height), else millimetres. */
    fun setSize(px: List<*>?, mm: List<*>?) {
        ratio = ratioOf(px) ?: ratioOf(mm) ?: 0f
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio <= 0f) return
        var w = measuredWidth
        var h = (w * ratio).toInt()
        if (h > measuredHeight && measuredHeight > 0) {
            h = measuredHeight
            w = (h / ratio).toInt()
        }
        setMeasuredDimension(w, h)
    }
}
