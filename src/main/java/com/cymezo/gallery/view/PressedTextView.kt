/*
 * Gives text buttons touch feedback without a selector drawable. The view system calls setPressed
 * on every press change, and the alpha goes to 0.7 while pressed and back to 1 on release.
 */
package com.cymezo.gallery.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that dims while it is pressed.
 */
class PressedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.7f else 1f
    }
}
