/*
 * Shows clothing choices as image tiles and keeps the choice in the activity's ProductionViewModel
 * rather than in the adapter. A row counts as chosen when its clothes_key matches that of
 * currentCloth. A click shows the activity's loading indicator and then stores the tapped item in
 * currentCloth, leaving any further reaction to whoever observes it.
 */
package com.cymezo.banshenphoto.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.ui.model.ProductionViewModel
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener

class ClothAdapter(private val activity: BaseActivity, data: List<ClothesBean.ValueData>) :
    BaseRecyclerAdapter<ClothesBean.ValueData>(activity, R.layout.item_cloth, data) {

    /**
     * Obtained lazily from the activity's ViewModelProvider, so it is the same ProductionViewModel
     * instance that the activity and other users of that provider see.
     */
    private val viewModel: ProductionViewModel by lazy {
        activity.run {
            ViewModelProvider(this)[ProductionViewModel::class.java]
        }
    }

    override fun convert(holder: BaseViewHolder, position: Int, item: ClothesBean.ValueData, itemCount: Int) {
        // Matching is by clothes_key, not object identity, so a freshly loaded item with the same
        // key still shows as chosen.
        when (viewModel.currentCloth.value?.clothes_key == item.clothes_key) {
            true -> {
                holder.itemView.findViewById<TextView>(R.id.tvClothName).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                holder.itemView.findViewById<ImageView>(R.id.ivStatus).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.mask).setBackgroundResource(R.drawable.shape_yellow_2dp_84)
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.tvClothName).setTextColor(ContextCompat.getColor(activity, R.color.colorLightGray))
                holder.itemView.findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.mask).setBackgroundResource(android.R.color.transparent)
            }
        }

        ImageLoader.with(activity).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.ivCloth))
        holder.itemView.findViewById<TextView>(R.id.tvClothName).text = item.clothes_key
        holder.itemView.setOnDebouncedClickListener {
            // Loading is shown before the value changes, so the indicator is already up when
            // observers of currentCloth run.
            activity.showLoading()
            viewModel.currentCloth.value = item
        }
    }
}
