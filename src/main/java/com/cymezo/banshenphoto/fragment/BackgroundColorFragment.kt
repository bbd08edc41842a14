/*
 * Shows the background colours from ProductionViewModel in the rvColors list. initView attaches a
 * SpecColorAdapter over the colors list and observes backgroundColors. Each emission passes
 * through updateColors, which refills that same list in place and then notifies the adapter.
 */
package com.cymezo.banshenphoto.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.SpecColorAdapter
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.model.ProductionViewModel

class BackgroundColorFragment : BaseFragment() {

    private var colors: MutableList<SpecColorBean> = mutableListOf()

    /**
     * Built lazily with currentActivity as the owner, so it is the ProductionViewModel instance
     * held for that activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(currentActivity)[ProductionViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_background_color

    override fun onPrepared() {
    }


    private fun updateColors(list: List<SpecColorBean>?) {
        // Null is treated like an empty list, so neither of them clears colors.
        if (list.isNullOrEmpty()) {
            return
        }
        // Each non-empty emission replaces the colours shown.
        colors.clear()
        colors.addAll(list)
        view?.findViewById<RecyclerView>(R.id.rvColors)!!.adapter?.notifyDataSetChanged()
    }

    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.rvColors)!!.adapter =
            SpecColorAdapter(currentActivity, colors)
        // The fragment itself is the lifecycle owner, so updates arrive only while it is active.
        viewModel.backgroundColors.observe(this@BackgroundColorFragment){
            updateColors(it)
        }
    }
}
