/*
 * Binds a list of orders, each showing spec name, pixel and millimetre sizes, order number, price,
 * first photo and two action buttons. The buttons' labels, colours, backgrounds and click targets
 * depend on order_state. The right button's behaviour also depends on is_print. Every user action
 * is handed to the OrderListener given at construction. Some callbacks receive the whole
 * InfoOrderEle and the rest receive only order_id. Each visual property is set on every bind so
 * recycled holders carry nothing over from a previous order.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.setPriceText
import com.cymezo.banshenphoto.util.ToastUtil

class OrderAdapter(
    private val activity: BaseActivity,
    list: MutableList<InfoOrderEle>,
    private val listener: OrderListener
) : BaseRecyclerAdapter<InfoOrderEle>(activity, R.layout.item_order, list) {
    /**
     * Both colours are resolved once from the activity and reused on every bind.
     */
    private val titleTextColor: Int = ContextCompat.getColor(activity, R.color.colorTitleText)
    private val whiteColor: Int = ContextCompat.getColor(activity, android.R.color.white)

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: BaseViewHolder, position: Int, model: InfoOrderEle, itemCount: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = model.spec_name
        // A tab separates the pixel and millimetre parts. px_size and mm_size each need at least
        // two entries or indexing throws.
        holder.itemView.findViewById<TextView>(R.id.tvSpec).text =
            "${model.px_size[0]}x${model.px_size[1]}px\t${model.mm_size[0]}x${model.mm_size[1]}mm"
        holder.itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单号：${model.order_id}"
        // setPriceText is an extension from the util package that takes the raw fee.
        holder.itemView.findViewById<TextView>(R.id.tvPrice).setPriceText(model.fee)
        // Returning true consumes the long press. Android then does not also fire the click
        // listener on layoutMain for the same touch.
        holder.itemView.findViewById<ConstraintLayout>(R.id.layoutMain).setOnLongClickListener {
            listener.onItemLongPress(model)
            true
        }

        // When order_state is true, the left button saves and the right button prints. When it is
        // false, they cancel and pay.
        if (model.order_state) {
            holder.itemView.findViewById<TextView>(R.id.tvStatus).text = "已付款"
            holder.itemView.findViewById<Button>(R.id.btLeft).run {
                text = "保存电子照"
                setTextColor(titleTextColor)
                setBackgroundResource(R.drawable.border_black_2dp)
                // Debounced listeners are used on every button, so rapid repeat taps are filtered
                // by that helper.
                setOnDebouncedClickListener { listener.onSave(model) }
            }
            holder.itemView.findViewById<Button>(R.id.btRight).run {
                text = "去冲印"
                setTextColor(whiteColor)
                // is_print selects between two backgrounds and two click actions. When it is
                // false, tapping shows a toast and no listener method is called.
                if (model.is_print) {
                    setBackgroundResource(R.drawable.shape_yellow_2dp)
                    setOnDebouncedClickListener { listener.onPrint(model) }
                } else {
                    setBackgroundResource(R.drawable.shape_is_not_print_button)
                    setOnDebouncedClickListener { ToastUtil.showShortNotice("该规格不可冲印") }
                }
            }
            // The delete area deletes the order in both branches.
            holder.itemView.findViewById<FrameLayout>(R.id.layoutDelete).setOnDebouncedClickListener {
                listener.onDelete(model.order_id)
            }
        } else if (!model.order_state) {
            holder.itemView.findViewById<TextView>(R.id.tvStatus).text = "未付款"
            holder.itemView.findViewById<Button>(R.id.btLeft).run {
                text = "取消订单"
                setTextColor(titleTextColor)
                setBackgroundResource(R.drawable.border_black_2dp)
                setOnDebouncedClickListener { listener.onCancel(model.order_id) }
            }
            holder.itemView.findViewById<Button>(R.id.btRight).run {
                text = "去支付"
                setTextColor(whiteColor)
                setBackgroundResource(R.drawable.shape_yellow_2dp)
                setOnDebouncedClickListener { listener.onPay(model) }
            }
            holder.itemView.findViewById<FrameLayout>(R.id.layoutDelete).setOnDebouncedClickListener {
                listener.onDelete(model.order_id)
            }
        }

        // Only the first URL is shown. An empty list skips loading, and the ImageView keeps
        // whatever it held before.
        if (model.url.isNotEmpty())
            ImageLoader.with(activity).load(model.url[0])
                .into(holder.itemView.findViewById<ImageView>(R.id.ivPhoto))

        // Set after the long-press listener on the same layout. A normal tap reports only the
        // order id.
        holder.itemView.findViewById<ConstraintLayout>(R.id.layoutMain).setOnDebouncedClickListener {
            listener.onItemClick(model.order_id)
        }
    }

    /**
     * Callbacks for each row action. onCancel, onDelete and onItemClick get only order_id, the
     * others the full order.
     */
    interface OrderListener {
        fun onPrint(order: InfoOrderEle)
        fun onPay(order: InfoOrderEle)
        fun onCancel(orderId: String)
        fun onDelete(orderId: String)
        fun onItemClick(orderId: String)
        fun onSave(order: InfoOrderEle)
        fun onItemLongPress(order: InfoOrderEle)
    }
}
