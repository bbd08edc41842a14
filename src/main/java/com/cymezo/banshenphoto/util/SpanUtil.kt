/*
 * Colours the parts of a string that lie between a start marker and an end marker, or every copy
 * of a target string, and can make those parts clickable. Each method copies fullText into a
 * SpannableStringBuilder and attaches spans while scanning with indexOf. highlightBetween writes
 * the result to the text and reports clicks through OnSpanClickListener; highlightAll and
 * highlightRange write it to the hint. Each start marker pairs with the first end marker after it,
 * and the next search resumes after that end marker, so pairs never overlap or nest.
 */
package com.cymezo.banshenphoto.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

object SpanUtil {

    /**
     *  高亮特殊字符及其中间部分，点击时回调中间部分的文字
     *
     * 《隐私政策》 高亮的内容为：《隐私政策》，回调的文字为：隐私政策
     * */
    fun highlightBetween(
        textView: TextView,
        fullText: String,
        startStr: String,
        endStr: String,
        color: Int,
        listener: OnSpanClickListener?
    ) {
        val spannableString = SpannableStringBuilder(fullText)
        //查找第一个起始字符串
        var start = fullText.indexOf(startStr)
        // Counts matched pairs from 0 in text order; this count is passed to the listener as the
        // position of the clicked pair.
        var index = 0
        while (start != -1) {
            //从起始字符串开始，向后查找第一个结束字符串
            val end = fullText.indexOf(endStr, start + startStr.length)
            // A start marker with no end marker after it stops the scan, and the pairs found
            // before it keep their spans.
            if (end == -1) break
            val contentStart = start + startStr.length
            // The span reaches one character before the content and one after, so single-character
            // markers are drawn with it: in "《隐私政策》" at index 0, contentStart is 1 and end is 5,
            // so the span covers 0 to 6 and a click reports "隐私政策".
            spannableString.setSpan(
                HighlightClickSpan(listener, fullText, contentStart, end, index++, color),
                contentStart - 1,
                end + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //改变开始查找的位置
            start = fullText.indexOf(startStr, end + endStr.length)
        }
        textView.text = spannableString
        //设置可高亮并可点击
        textView.movementMethod = LinkTouchMovementMethod.getSharedInstance()
    }

    /**
     * 高亮所有目标字符串，结果设置到 hint
     * */
    fun highlightAll(textView: TextView, fullText: String, targetStr: String, color: Int) {
        val spannableString = SpannableStringBuilder(fullText)
        val length = fullText.length
        var start = 0
        // Each search starts at the end of the last match, so copies don't overlap: "aa" in "aaa"
        // is coloured only from 0 to 2.
        while (start <= length) {
            //向后查找目标字符串
            start = fullText.indexOf(targetStr, start)
            if (start == -1) break
            val end = start + targetStr.length
            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //改变开始查找的位置
            start = end
        }
        // A hint shows only while the text view has no text.
        textView.hint = spannableString
    }

    /**
     * 此方法是标记内容中间部分，结果设置到 hint
     *
     * 参数：
     * @param textView  TextView
     * @param fullText 原字符串
     * @param startStr 开始字符串
     * @param endStr 结束字符串
     * @param color 高亮显示的字体颜色
     *
     * 《隐私政策》 高亮的内容为：隐私政策
     * 使用《隐私政策》和《用户协议》 高亮的内容为：隐私政策和用户协议
     * 使用《隐私政策》和《用户协议》时 高亮内容为：隐私政策和用户协议
     * */
    fun highlightRange(
        textView: TextView,
        fullText: String,
        startStr: String,
        endStr: String,
        color: Int
    ) {
        /**
         * 根据原字符串生成可编辑的字符串（可为原字符串添加span，以实现功能）
         * */
        val spannableString = SpannableStringBuilder(fullText)
        //查找第一个起始字符串
        var start = fullText.indexOf(startStr)
        while (start != -1) {
            //从起始字符串开始，向后查找第一个结束字符串
            val end = fullText.indexOf(endStr, start + startStr.length)
            if (end == -1) break
            val contentStart = start + startStr.length
            //设置高亮前景色
            spannableString.setSpan(
                ForegroundColorSpan(color),
                contentStart,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the content inside each pair gets the colour and this span; the markers and any
            // text between two pairs stay plain, so "《A》和《B》" colours A and B separately.
            spannableString.setSpan(
                PlainClickSpan(),
                contentStart,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //改变开始查找的位置
            start = fullText.indexOf(startStr, end + endStr.length)
        }
        textView.hint = spannableString
    }

    class HighlightClickSpan : ClickableSpan {
        val originalString: String
        val start: Int
        val end: Int
        val index: Int
        val color: Int
        val listener: OnSpanClickListener?

        constructor(
            listener: OnSpanClickListener?,
            originalString: String,
            start: Int,
            end: Int,
            index: Int,
            color: Int
        ) {
            this.originalString = originalString
            this.start = start
            this.end = end
            this.index = index
            this.color = color
            this.listener = listener
        }

        /**
         * Reports only the inner text without the markers, because start and end are the content
         * bounds; with no listener, a click does nothing.
         */
        override fun onClick(widget: View) {
            if (listener != null) {
                listener.onSpanClick(
                    index,
                    originalString.substring(start, end)
                )
            }
        }

        /**
         * The span's own colour replaces the link colour set by the base class, and the underline
         * is removed.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    interface OnSpanClickListener {
        fun onSpanClick(position: Int, text: String?)
    }


    /**
     * Keeps the range clickable without any action; the base class still applies the link colour,
     * and only the underline is turned off.
     */
    private class PlainClickSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            //去掉下划线
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            //啥也不干
        }
    }

}
