/*
 * Entry of the invoice feature: initUI copies the caller's header extras into ApiClient, then
 * dataProcessing observes the order list and loads it. Because of the base onCreate order, the
 * first request already carries those values. Here the order list shows only as a count and a sum,
 * and the buttons lead to order picking and the record list.
 */
package com.cymezo.invoice.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.invoice.viewmodel.ChooseOrderViewModel
import com.cymezo.invoice.R
import invoice.net.client.ApiClient

/**
 * The invoice home: how many paid orders can still be invoiced, and the ways to issue an invoice
 * and to see the issued ones. Its starter passes the request headers as extras `appKey`,
 * `userKey`, `appVersion`, `channel`.
 */
class InvoiceMainActivity : BaseInvoiceActivity() {

    private val model: ChooseOrderViewModel by viewModels()

    override fun contentViewId() = R.layout.invoice_activity_main

    override fun initUI() {
        super.initUI()
        // Missing extras become blank values rather than null, and each start overwrites what
        // ApiClient held before.
        ApiClient.appKey = intent.getStringExtra("appKey") ?: ""
        ApiClient.userKey = intent.getStringExtra("userKey") ?: ""
        ApiClient.softwareVersion = intent.getStringExtra("appVersion") ?: ""
        ApiClient.clientType = intent.getStringExtra("channel") ?: ""
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<View>(R.id.btIssue).onClickListener {
            startActivity(Intent(this, ChooseOrderActivity::class.java))
        }
        findViewById<View>(R.id.btRecord).onClickListener {
            startActivity(Intent(this, InvoiceRecordActivity::class.java))
        }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        model.order.observe(this) { response ->
            if (response.isSuccess) {
                val orders = response.data.orEmpty()
                findViewById<TextView>(R.id.tvOrderCount).text =
                    "可开票订单：${orders.size}笔，共${orders.sumOf { it.fee }.toDouble() / 100}元"
            } else {
                Toast.makeText(this, response.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        }
        model.error.observe(this) { Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show() }
        refresh()
    }

    /** Clears what the screen shows and loads it again. */
    fun reset() {
        // Blanking first keeps stale numbers off screen until the new answer arrives. On failure
        // the line stays blank.
        findViewById<TextView>(R.id.tvOrderCount).text = ""
        refresh()
    }

    /** Loads the orders that can be invoiced again. */
    fun refresh() {
        model.loadOrder()
    }
}
