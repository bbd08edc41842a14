/*
 * Adapts one lambda to SeekBar.OnSeekBarChangeListener so callers handle only progress changes,
 * while the touch start and stop events are accepted and ignored.
 */
package com.cymezo.banshenphoto.util

import android.widget.SeekBar

/**
 * 这个类用于处理SeekBar的进度改变事件。
 * 它接收一个进度动作的回调来响应进度的变化。
 * 此类实现了SeekBar的OnSeekBarChangeListener接口，以提供进度变化的处理逻辑。
 *
 * @param progressAction 一个函数，用于定义当SeekBar进度改变时应执行的操作。
 */
class ProgressChangeListener(
    private val progressAction: (SeekBar?, Int, Boolean) -> Unit
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Forwards every change, both user drags and values set in code, so the lambda must check
     * fromUser to tell them apart.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // 当进度改变时，调用progressAction回调。
        progressAction(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
