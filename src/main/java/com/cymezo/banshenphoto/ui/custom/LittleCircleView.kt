/*
 * Draws a horizontal row of circles, one per SpecColorBean, each filled with a top-to-bottom
 * gradient from its start_color to its enc_color and outlined with a thin gray stroke. setLists
 * stores the beans and asks for both a redraw and a re-measure, because onMeasure sizes the view
 * from the bean count while onDraw lays the circles out from the same list. Both paints are built
 * once in init, which every constructor calls, and onDraw only swaps the fill paint's shader for
 * each circle.
 */
package com.cymezo.banshenphoto.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.appcompat.widget.AppCompatImageView
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.util.Logger
import lib.common.base.util.DimensionUtil

class LittleCircleView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private var lists: List<SpecColorBean>? = null
    private var paint: Paint? = null
    private var circlePaint: Paint? = null
    /**
     * Gray used for the 1px outline drawn over each filled circle.
     */
    private val roundColor: Int = Color.parseColor("#d3d7da")

    private fun init() {
        paint = Paint().apply {
            isAntiAlias = true
        }
        circlePaint = Paint().apply {
            isAntiAlias = true
            color = roundColor
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val list = lists
        // Nothing is drawn until setLists has supplied at least one bean.
        if (list.isNullOrEmpty()) return
        // DEFAULT_DIA_DP is used as the radius, so each circle is 14dp across.
        val radius = DimensionUtil.dpToPx(context, DEFAULT_DIA_DP.toFloat()).toFloat()
        val space = DimensionUtil.dpToPx(context, DEFAULT_SPACE.toFloat()).toFloat()

        list.forEachIndexed { index, it ->
            // pad the hex value to at least six digits so it parses as a color
            val startColor = "#" + Integer.toHexString(it.start_color!!).padStart(6, '0')
            // Both colors are required: a null start_color or enc_color throws here.
            val endColor = "#" + Integer.toHexString(it.enc_color!!).padStart(6, '0')

            Logger.debug("startColor: $startColor endColor: $endColor")

            val color1 = Color.parseColor(startColor.trim { ch -> ch <= ' ' })
            val color2 = Color.parseColor(endColor.trim { ch -> ch <= ' ' })

            val centerX = (radius * 0.5 + index * radius + index * space).toInt().toFloat()
            // Start and end x are equal, so the gradient runs vertically from the top (y 0) to the
            // bottom (y 2r) of the circle, and centerX has no effect on the colors.
            val gradient = LinearGradient(centerX, 0f, centerX, radius * 2, color1, color2, Shader.TileMode.MIRROR)
            paint!!.shader = gradient

            // Circles step by one diameter plus the space. With a 14px radius and 14px space,
            // index 0 is centered at 14 and index 1 at 14 + 28 + 14 = 56.
            val cx = radius + radius * 2 * index + index * space
            canvas.drawCircle(cx, radius, radius, paint!!)
            // The stroke is drawn after the fill so the outline stays on top.
            canvas.drawCircle(cx, radius, radius, circlePaint!!)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Without a list, the size measured by the superclass stands.
        val list = lists ?: return
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // 21dp per bean is one 14dp diameter plus the 7dp gap, and the 14dp height is one
        // diameter.
        val width = DimensionUtil.dpToPx(context, 21F) * list.size
        val height = DimensionUtil.dpToPx(context, 14F)
        // Only wrap_content sides are overridden. If neither side is wrap_content, the superclass
        // measurement is kept.
        if (layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT)
            setMeasuredDimension(width, height)
        else if (layoutParams.width == LayoutParams.WRAP_CONTENT)
            setMeasuredDimension(width, heightSize)
        else if (layoutParams.height == LayoutParams.WRAP_CONTENT)
            setMeasuredDimension(widthSize, height)
    }

    fun setLists(lists: List<SpecColorBean>) {
        this.lists = lists
        // Both calls are needed, since the bean count changes the measured width as well as what
        // is drawn.
        invalidate()
        requestLayout()
    }

    companion object {
        private const val DEFAULT_SPACE = 7
        private const val DEFAULT_DIA_DP = 7
    }
}
