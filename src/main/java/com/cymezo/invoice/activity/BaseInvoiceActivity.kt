/*
 * Common frame for the invoice screens: subclasses supply a layout id and override the three
 * hooks. The helpers give them adapters, time formatting, throttled clicks, e-mail checks and
 * grouped digits.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.util.Patterns
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.cymezo.invoice.adapter.BaseAdapter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Base of the invoice screens: sets [contentViewId], registers the screen with [InvoiceActivityStack]
 * and runs [initUI], [initEvent], [dataProcessing] in that order.
 */
abstract class BaseInvoiceActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

    abstract fun contentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before the hooks run, so findViewById calls in initUI already find the
        // views.
        setContentView(contentViewId())
        InvoiceActivityStack.addActivity(this)
        initUI()
        initEvent()
        dataProcessing()
    }

    override fun onDestroy() {
        // Each screen leaves the stack when destroyed, pairing with the add in onCreate.
        InvoiceActivityStack.removeActivity(this)
        super.onDestroy()
    }

    open fun initUI() {}

    open fun initEvent() {}

    open fun dataProcessing() {}

    fun <T> newAdapter(@LayoutRes layoutId: Int, bind: (holder: View, item: T, pos: Int) -> Unit): BaseAdapter<T> =
        BaseAdapter(layoutId, bind)

    /** [time] in seconds since the epoch, as "yyyy-MM-dd HH:mm". */
    @SuppressLint("SimpleDateFormat")
    fun getFormatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time * 1000))

    /** A click listener that ignores clicks coming less than [interval] ms after the last one it ran. */
    fun View.onClickListener(interval: Long = 500, block: () -> Unit) {
        // Each call gets its own last time, so throttling is per view, and null means no click has
        // run yet. Example with the default 500: clicks at 1000, 1300 and 1600 ms run, skip, run,
        // since 1300 is only 300 after 1000.
        var last: Long? = null
        setOnClickListener {
            // elapsedRealtime does not jump when the wall clock is changed.
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= interval) {
                last = now
                block()
            }
        }
    }

    /**
     * Matches the whole text against the platform e-mail pattern, so surrounding spaces make it
     * false.
     */
    fun CharSequence.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

    /** Groups the characters in fours: "1234567890" → "1234 5678 90". */
    fun String.addSpace(): String = chunked(4).joinToString(" ")
}
