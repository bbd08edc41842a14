/*
 * Order-picking step of invoicing: the view model loads the orders that can be invoiced, and the
 * adapter draws each one with its tick taken from chosen. Taps toggle ids in chosen, and showTotal
 * refreshes the count, the sum and the next button after every change. Ids go to the next screen
 * in the order they were ticked, because chosen is a linked set.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.invoice.viewmodel.ChooseOrderViewModel
import com.cymezo.invoice.R
import com.cymezo.invoice.adapter.BaseAdapter
import com.cymezo.invoice.net.model.Order

/**
 * Lists the paid orders not yet invoiced; the user ticks some and goes on to [IssuesInvoiceActivity]
 * with their ids (`order_id`) and their sum in cents (`total_price`).
 */
@SuppressLint("SetTextI18n")
class ChooseOrderActivity : BaseInvoiceActivity() {

    private val model: ChooseOrderViewModel by viewModels()
    /**
     * Holds order ids, not rows, so ticks survive a reload of the list. It is the single source
     * for the check boxes.
     */
    private val chosen = linkedSetOf<String>()
    /**
     * Latest list from the server; totalPrice reads the fees from it.
     */
    private var orders = listOf<Order.DataBean>()

    private val adapter: BaseAdapter<Order.DataBean> by lazy {
        newAdapter(R.layout.invoice_item_order) { holder, order, _ ->
            holder.findViewById<CheckBox>(R.id.cbOrder).isChecked = order.order_id in chosen
            holder.findViewById<TextView>(R.id.tvSpecName).text = order.spec_name
            holder.findViewById<TextView>(R.id.tvOrderId).text = "订单号：" + order.order_id
            holder.findViewById<TextView>(R.id.tvTime).text = "下单时间：" + getFormatTime(order.create_time)
            // Fee is in cents and printed as a plain double: 1990 gives 19.9, 2000 gives 20.0.
            holder.findViewById<TextView>(R.id.tvPrice).text = "${order.fee.toDouble() / 100}元"
        }
    }

    override fun contentViewId() = R.layout.invoice_activity_choose_order

    override fun initUI() {
        super.initUI()
        findViewById<RecyclerView>(R.id.rvOrder).adapter = adapter
        showTotal()
    }

    override fun initEvent() {
        super.initEvent()
        adapter.setOnItemClickListener { _, position, order ->
            if (!chosen.remove(order.order_id)) chosen.add(order.order_id)
            adapter.notifyItemChanged(position)
            showTotal()
        }
        findViewById<View>(R.id.btNext).onClickListener {
            startActivity(
                Intent(this, IssuesInvoiceActivity::class.java)
                    .putStringArrayListExtra("order_id", ArrayList(chosen))
                    .putExtra("total_price", totalPrice())
            )
        }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        model.order.observe(this) { response ->
            if (response.isSuccess) {
                orders = response.data.orEmpty()
                // Drops ticks on orders that are no longer in the list, so the total and the ids
                // sent on never include vanished orders.
                chosen.retainAll(orders.map { it.order_id }.toSet())
                findViewById<View>(R.id.layoutEmpty).visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
                adapter.setData(orders)
                showTotal()
            } else {
                Toast.makeText(this, response.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        }
        model.error.observe(this) { Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show() }
        model.loadOrder()
    }

    /**
     * Sums the cents of ticked orders present in the list: ticking fees 1990 and 500 gives 2490,
     * shown as 24.9.
     */
    private fun totalPrice() = orders.filter { it.order_id in chosen }.sumOf { it.fee }

    private fun showTotal() {
        findViewById<TextView>(R.id.tvTotal).text = "已选${chosen.size}个订单，合计：${totalPrice().toDouble() / 100}元"
        // Next stays disabled while nothing is ticked, so the next screen is only opened with at
        // least one order.
        findViewById<View>(R.id.btNext).isEnabled = chosen.isNotEmpty()
    }
}
