package com.cymezo.banshenphoto.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.cymezo.banshenphoto.net.bean.SpecColorBean

/**
 * A rounded rectangle filled with a background colour: a vertical gradient from the bean's
 * start_color to its enc_color (RGB ints).
 */
class RoundedRectangle @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var startColor = Color.WHITE
    private var endColor = Color.WHITE

    fun setColor(bean: SpecColorBean) {
        startColor = OPAQUE or (bean.start_color ?: 0xFFFFFF)
        endColor = OPAQUE or (bean.enc_color ?: bean.start_color ?: 0xFFFFFF)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.shader = LinearGradient(0f, 0f, 0f, rect.height(), startColor, endColor, Shader.TileMode.CLAMP)
        val radius = resources.displayMetrics.density * 4
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    private companion object {
        const val OPAQUE = 0xFF000000.toInt()
    }
}
