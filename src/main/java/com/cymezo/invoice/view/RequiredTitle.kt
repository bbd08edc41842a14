/*
 * A TextView that puts a red star before every text it is given, including a null one, which shows
 * the star alone.
 */
package com.cymezo.invoice.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A form label for a required field: its text is shown after a red "*". */
class RequiredTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val marked = SpannableStringBuilder("*").append(text ?: "")
        // The span covers only index 0 to 1, the star, so the label keeps its normal color.
        // SPANNABLE is passed so that the span is kept.
        marked.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        super.setText(marked, BufferType.SPANNABLE)
    }
}
