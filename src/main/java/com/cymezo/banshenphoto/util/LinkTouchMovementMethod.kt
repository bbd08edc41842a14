/*
 * Makes ClickableSpans in a TextView respond to taps. On down, up and cancel it maps the touch
 * point to a character offset, and when a span sits there it handles the event itself instead of
 * passing it to LinkMovementMethod. A span under a down is held weakly in pressedSpanRef, and that
 * field decides whether a later touch that lands off every span is still consumed. The companion
 * offers one lazily created shared instance.
 */
package com.cymezo.banshenphoto.util

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import java.lang.ref.WeakReference

class LinkTouchMovementMethod : LinkMovementMethod() {

    private var pressedSpanRef: WeakReference<ClickableSpan>? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN
            || action == MotionEvent.ACTION_CANCEL
        ) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Converts view coordinates to layout coordinates: a touch at x 50 with 10 px of left
            // padding and scrollX 0 gives x 40.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout: Layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            return if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    if (pressedSpanRef == null) {
                        pressedSpanRef = WeakReference(links[0])
                    }
                }
                true
            } else if (pressedSpanRef != null) {
                pressedSpanRef = null
                true
            } else {
                Selection.removeSelection(buffer)
                super.onTouchEvent(widget, buffer, event)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private var sharedInstance: LinkTouchMovementMethod? = null

        fun getSharedInstance(): LinkTouchMovementMethod? {
            if (sharedInstance == null) {
                sharedInstance = LinkTouchMovementMethod()
            }
            return sharedInstance
        }
    }
}
