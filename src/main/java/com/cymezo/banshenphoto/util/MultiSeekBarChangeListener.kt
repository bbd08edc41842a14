package com.cymezo.banshenphoto.util

import android.widget.SeekBar

/**
 * 这个类集成了SeekBar的OnSeekBarChangeListener接口，用于处理多种类型的事件监听，
 * 包括进度变化、开始和停止触摸事件。它接受三个自定义动作的回调。
 *
 * @param progressAction 一个函数，用于定义当SeekBar的进度改变时应执行的操作。
 * @param startAction 一个函数，用于定义当用户开始触摸SeekBar时应执行的操作。
 * @param stopAction 一个函数，用于定义当用户停止触摸SeekBar时应执行的操作。
 */
class MultiSeekBarChangeListener(
    private val progressAction: (SeekBar?, Int, Boolean) -> Unit,
    private val startAction: (SeekBar?) -> Unit,
    private val stopAction: (SeekBar?) -> Unit
) : SeekBar.OnSeekBarChangeListener {
    // 当进度改变时，调用progressAction回调。
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) =
        progressAction(seekBar, progress, fromUser)

    // 当用户开始触摸SeekBar时，调用startAction回调。
    override fun onStartTrackingTouch(seekBar: SeekBar?) = startAction(seekBar)

    // 当用户停止触摸SeekBar时，调用stopAction回调。
    override fun onStopTrackingTouch(seekBar: SeekBar?) = stopAction(seekBar)
}
