/*
 * Ticks every 1000 ms and writes the seconds left on the button; onFinish calls only the listener
 * and leaves the text as it is.
 */
package com.cymezo.banshenphoto.ui.custom

import android.os.CountDownTimer
import android.widget.Button

/**
 * The shutter timer: counts down on [view] in whole seconds and then calls the
 * [TimeFinishListener].
 */
class TimeShooting(millisInFuture: Long, private val view: Button) : CountDownTimer(millisInFuture, 1000) {

    private var listener: TimeFinishListener? = null

    fun setTimeFinishListener(listener: TimeFinishListener) {
        this.listener = listener
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up to whole seconds: 2400 ms left shows 3, and 1000 ms shows 1.
        view.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        listener?.timeFinish()
    }

    interface TimeFinishListener {
        fun timeFinish()
    }
}
