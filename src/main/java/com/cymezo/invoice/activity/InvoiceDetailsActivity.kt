/*
 * Detail screen of one invoice: dataProcessing observes the invoice, the resend result and network
 * errors, then loads by invoiceId. show fills every field from one DataBean. The resend button
 * opens an input dialog, and a successful resend reloads the details so the shown e-mail follows
 * the new address.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.invoice.viewmodel.InvoiceDetailsViewModel
import com.cymezo.invoice.R
import com.cymezo.invoice.net.model.Invoice
import com.lxj.xpopup.XPopup

/** One invoice (extra `invoice_id`): title, amount, state, orders; an issued one can be sent to an e-mail again. */
@SuppressLint("SetTextI18n")
class InvoiceDetailsActivity : BaseInvoiceActivity() {

    private val model: InvoiceDetailsViewModel by viewModels()
    /**
     * Set in initUI, which runs before the load in dataProcessing. A missing extra leaves it
     * blank, and the load is still made with it.
     */
    private var invoiceId = ""

    override fun contentViewId() = R.layout.invoice_activity_invoice_details

    override fun initUI() {
        super.initUI()
        invoiceId = intent.getStringExtra("invoice_id") ?: ""
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<View>(R.id.btResend).onClickListener {
            // The dialog starts with the e-mail of the loaded invoice, or with no text if nothing
            // is loaded yet. The confirmed text goes straight to resendEmail.
            XPopup.Builder(this).asInputConfirm("请填写邮箱地址", null, model.invoice.value?.data?.email, "输入邮箱", {
                model.resendEmail(invoiceId, it)
            }, null, R.layout.invoice_dialog_input_email).show()
        }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        model.invoice.observe(this) { response ->
            if (response.isSuccess && response.data != null) {
                show(response.data)
            } else {
                Toast.makeText(this, response.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        }
        model.emailResult.observe(this) { response ->
            if (response.isSuccess) {
                Toast.makeText(this, "已发送到指定邮箱", Toast.LENGTH_SHORT).show()
                model.loadDetails(invoiceId)
            } else {
                Toast.makeText(this, response.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        }
        model.error.observe(this) { Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show() }
        model.loadDetails(invoiceId)
    }

    private fun show(data: Invoice.DataBean) {
        findViewById<TextView>(R.id.tvHeader).text = "抬头：" + data.rise_name
        // rise_type 0 is the company case, which alone shows the tax number; any other value
        // counts as personal.
        findViewById<TextView>(R.id.tvTitleType).text = "抬头类型：" + if (data.rise_type == 0) "企业单位" else "个人/非企业单位"
        findViewById<TextView>(R.id.tvTaxNumber).visibility = if (data.rise_type == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTaxNumber).text = "税号：" + data.rise_key
        // Fee is in cents: 12345 shows as 123.45.
        findViewById<TextView>(R.id.tvPrice).text = "金额：" + data.fee.toDouble() / 100 + "元"
        findViewById<TextView>(R.id.tvNumber).text = "发票编号：" + data.invoice_id
        findViewById<TextView>(R.id.tvTime).text = "开票时间：" + getFormatTime(data.create_time)
        findViewById<TextView>(R.id.tvOrders).text = "订单：" + data.order_id.orEmpty().joinToString("\n")
        findViewById<TextView>(R.id.tvEmail).text = "邮箱：" + (data.email ?: "")
        // State 0 is in progress and 1 is issued. Any other value is a failure, with the server
        // remark appended.
        findViewById<TextView>(R.id.tvStatus).text = when (data.state) {
            0 -> "开票中"
            1 -> "开票成功"
            else -> "开票失败：" + (data.remark ?: "")
        }
        // Resending is offered only for issued invoices.
        findViewById<View>(R.id.btResend).visibility = if (data.state == 1) View.VISIBLE else View.GONE
    }
}
