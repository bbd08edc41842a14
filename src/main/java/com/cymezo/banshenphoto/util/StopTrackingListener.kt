/*
 * Adapts one lambda to SeekBar.OnSeekBarChangeListener so callers react only when the user
 * releases the bar, while progress and touch-start events are ignored.
 */
package com.cymezo.banshenphoto.util

import android.widget.SeekBar

/**
 * 这个类用于处理SeekBar停止触摸事件。
 * 它接收一个停止触摸动作的回调来响应滑动条被释放的事件。
 * 此类实现了SeekBar的OnSeekBarChangeListener接口，以提供停止触摸事件的处理逻辑。
 *
 * @param stopAction 一个函数，用于定义当用户停止触摸SeekBar时应执行的操作。
 */
class StopTrackingListener(private val stopAction: (SeekBar?) -> Unit) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Runs once per release rather than on each progress step during a drag.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // 调用stopAction回调，传入当前的SeekBar对象
        stopAction(seekBar)
    }
}
