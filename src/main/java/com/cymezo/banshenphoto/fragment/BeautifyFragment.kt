/*
 * Lets the user pick a beauty adjustment from a list and tune it with sliders, publishing the
 * combined result to a shared ProductionViewModel. Tapping any item except the first hides the
 * list and shows its slider panel. The item named "眼睛" gets two sliders; every other item gets
 * one. Each slider is preloaded from that item's stored values. Slider labels follow the thumb
 * live. Values are written into beautifyModel.list at selectedPosition only when a drag ends, and
 * then toFairLevel() is pushed to fairLevel. The first item acts as a toggle, and saveState goes
 * back from the sliders to the list.
 */
package com.cymezo.banshenphoto.fragment

import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.ui.model.BeautifyModel
import com.cymezo.banshenphoto.ui.model.ProductionViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.adapter.BeautifyAdapter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_beautify.*
import kotlin.math.abs

class BeautifyFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * see the fairLevel updates.
     */
    private val productionViewModel by lazy { ViewModelProvider(currentActivity).get(ProductionViewModel::class.java) }

    /**
     * Holds the item list that the adapter shows and the sliders write into; toFairLevel() turns
     * the whole list into the value sent to the view model.
     */
    private val beautifyModel by lazy { BeautifyModel() }
    private var beautifyAdapter: BeautifyAdapter? = null

    /**
     * Index into beautifyModel.list that every slider listener writes to; an item click sets it
     * before any slider panel becomes visible.
     */
    private var selectedPosition = 0


    override fun getLayoutId(): Int {
        return R.layout.fragment_beautify
    }

    override fun initView() {
        // Built in initView because it needs rvBeautify from the inflated layout; it shares
        // beautifyModel.list, so in-place edits show after a notify.
        beautifyAdapter = BeautifyAdapter(currentActivity, beautifyModel.list, itemClickListener)
        rvBeautify.adapter = beautifyAdapter
    }


    private val itemClickListener = object : OnItemClickListener<BeautifyModel.BeautifyBean> {
        override fun onItemClick(view: View, position: Int, data: BeautifyModel.BeautifyBean) {
            Logger.debug("点击position" + position)
            // The first item never opens a slider: it calls reduction() when already selected and
            // clear() otherwise, then republishes fairLevel and redraws the whole list, since more
            // than one item may change.
            if (position == 0) {
                MobclickAgent.onEvent(currentActivity, "beauty_ugly")
                if (data.isSelected) {
                    beautifyModel.reduction()
                } else {
                    beautifyModel.clear()
                }
                selectedPosition = 0
                productionViewModel.fairLevel.value = beautifyModel.toFairLevel()
                beautifyAdapter?.notifyDataSetChanged()
            } else {
                selectedPosition = position
                rvBeautify.visibility = View.GONE
                layoutSeek.visibility = View.VISIBLE
                // 眼睛有两个调节项
                if (data.name == "眼睛"){
                    layoutSingle.visibility = View.GONE
                    layoutSeek1.visibility = View.VISIBLE
                    layoutSeek2.visibility =View.VISIBLE

                    // Stored values can be negative because the last item is saved as minus the
                    // progress, so abs turns them back into a slider position; for example, a
                    // stored -30 shows as 30.
                    sb1.progress = abs(beautifyModel.list[selectedPosition].beautify1)
                    tvSeekNum1.text =  abs(beautifyModel.list[selectedPosition].beautify1).toString()
                    sb2.progress = abs(beautifyModel.list[selectedPosition].beautify2)
                    tvSeekNum2.text =  abs(beautifyModel.list[selectedPosition].beautify2).toString()
                }else{
                    layoutSingle.visibility = View.VISIBLE
                    layoutSeek1.visibility = View.GONE
                    layoutSeek2.visibility = View.GONE
                    tvSeekNum.text = abs(beautifyModel.list[selectedPosition].beautify1).toString()
                    sb.progress = abs(beautifyModel.list[selectedPosition].beautify1)
                }

            }
        }
    }

    override fun initData() {
        super.initData()

        sb.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            // Only the label follows the drag; the model is not touched until the thumb is
            // released, so fairLevel is published once per drag rather than once per step.
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvSeekNum.text = "$progress"
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                if (bar !=null){
                    val progress = bar.progress
                    // For example, with 6 items and selectedPosition 5, releasing the thumb at 40
                    // stores -40, while any other item would store 40.
                    if (selectedPosition == beautifyModel.list.size - 1){//最后一项是嘴巴，传递负值
                        beautifyModel.list[selectedPosition].beautify1 = -progress
                        Logger.debug("嘴巴 = ${beautifyModel.list[selectedPosition].beautify1}")
                    }else{
                        beautifyModel.list[selectedPosition].beautify1 = progress
                    }
                    productionViewModel.fairLevel.value = beautifyModel.toFairLevel()
                }
            }

        })

        sb1.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvSeekNum1.text = "$progress"
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                if (bar !=null){
                    // sb1 and sb2 only serve the two-slider item and store the first and second
                    // values as plain positive progress.
                    beautifyModel.list[selectedPosition].beautify1 = bar.progress
                    productionViewModel.fairLevel.value = beautifyModel.toFairLevel()
                }
            }

        })
        sb2.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvSeekNum2.text = "$progress"
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                if (bar !=null){
                    beautifyModel.list[selectedPosition].beautify2 = bar.progress
                    productionViewModel.fairLevel.value = beautifyModel.toFairLevel()
                }
            }

        })

        // Hides all slider panels and shows the list again, then calls updateFirstStatus() and
        // redraws the list so any change it makes to the items is shown.
        saveState.setOnDebouncedClickListener {
            rvBeautify.visibility = View.VISIBLE
            layoutSeek.visibility = View.GONE
            layoutSeek1.visibility = View.GONE
            layoutSeek2.visibility = View.GONE
            beautifyModel.updateFirstStatus()
            beautifyAdapter?.notifyDataSetChanged()
        }

    }

    override fun onPrepared() {

    }


}
