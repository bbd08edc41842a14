/*
 * Shows the user's invoice records loaded through InvoiceRecordViewModel. dataProcessing
 * subscribes to the record and resend results and then starts the fetch. Loaded records fill the
 * adapter, or the empty layout is shown instead. Each row shows the fee, header, number, time and
 * a status with a state-specific action: issued invoices can be re-sent by email, and failed ones
 * show the remark with an option to choose an order again. Tapping a row opens
 * InvoiceDetailsActivity for that invoice id.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.cymezo.invoice.R
import com.cymezo.invoice.adapter.BaseAdapter
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.net.model.InvoiceRecord
import app.invoice.viewmodel.InvoiceRecordViewModel
import com.lxj.xpopup.XPopup

@SuppressLint("SetTextI18n")
class InvoiceRecordActivity : BaseInvoiceActivity() {

    private val model: InvoiceRecordViewModel by viewModels()

    private val adapter: BaseAdapter<Invoice.DataBean> by lazy {
        newAdapter(R.layout.invoice_item_invoice_record) { holder, invoice, _ ->
            holder.findViewById<TextView>(R.id.tvPrice).text = "金额：" + invoice.fee.toDouble() / 100 + "元"
            holder.findViewById<TextView>(R.id.tvHeader).text = "抬头：" + invoice.rise_name
            holder.findViewById<TextView>(R.id.tvNumber).text = "发票编号：" + invoice.invoice_id
            holder.findViewById<TextView>(R.id.tvTime).text = "开票时间：" + getFormatTime(invoice.create_time)
            // State 0 is pending with no button, 1 is issued with a resend button, and 2 is failed
            // with a view-reason button. Any other state leaves the status text, colour and button
            // as they were last set.
            when (invoice.state) {
                0 -> {
                    holder.findViewById<TextView>(R.id.tvStatus).text = "开票中"
                    holder.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#FF6A6A"))
                    holder.findViewById<TextView>(R.id.button).visibility = View.GONE
                }
                1 -> {
                    holder.findViewById<TextView>(R.id.tvStatus).text = "开票成功"
                    holder.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#48A600"))
                    holder.findViewById<TextView>(R.id.button).visibility = View.VISIBLE
                    holder.findViewById<TextView>(R.id.button).text = "重新发送"
                    // The listener captures this row's invoice id and stored email. The email
                    // pre-fills the resend dialog.
                    holder.findViewById<TextView>(R.id.button).onClickListener { showResend(invoice.invoice_id, invoice.email) }
                }
                2 -> {
                    holder.findViewById<TextView>(R.id.tvStatus).text = "开票失败"
                    holder.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#333333"))
                    holder.findViewById<TextView>(R.id.button).visibility = View.VISIBLE
                    holder.findViewById<TextView>(R.id.button).text = "查看原因"
                    // The remark, possibly null, becomes the dialog message.
                    holder.findViewById<TextView>(R.id.button).onClickListener { showInvoiceFailDialog(invoice.remark) }
                }
            }

        }
    }


    override fun contentViewId() = R.layout.invoice_activity_invoice_record

    override fun initUI() {
        super.initUI()
        findViewById<RecyclerView>(R.id.rvRecord).adapter = adapter
    }

    override fun dataProcessing() {
        super.dataProcessing()
        // Observers are attached before fetchRecord starts, so the load result goes to
        // onRecordLoaded and resend results go to onResendResult.
        model.record.observe(this) { onRecordLoaded(it) }
        model.response.observe(this) { onResendResult(it) }
        model.fetchRecord()
    }

    override fun initEvent() {
        super.initEvent()
        adapter.setOnItemClickListener { _, _, invoice ->
            val intent = Intent(this, InvoiceDetailsActivity::class.java)
            // The details screen receives the id under the key "invoice_id".
            intent.putExtra("invoice_id", invoice.invoice_id)
            startActivity(intent)
        }
    }

    private fun showInvoiceFailDialog(note: String?) {
        // Confirming with 重新开票 runs openChooseOrder, and cancelling has no listener, using the
        // custom fail-dialog layout.
        XPopup.Builder(this).asConfirm("开票失败", note, "取消", "重新开票", {
            openChooseOrder()
        }, null, false, R.layout.invoice_dialog_invoice_fail).show()
    }

    private fun showResend(id: String, email: String?) {
        // The stored email pre-fills the input, with 输入邮箱 as its hint, and whatever text is
        // confirmed is passed to resendEmail as typed.
        XPopup.Builder(this).asInputConfirm("请填写邮箱地址", null, email, "输入邮箱", {
            resendEmail(id, it)
        }, null, R.layout.invoice_dialog_input_email).show()
    }

    private fun onRecordLoaded(record: InvoiceRecord) {
        // A failed response leaves both the list and the empty view unchanged. Null or empty data
        // shows the empty layout without clearing the adapter.
        if (record.isSuccess) {
            if (record.data.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.GONE
                adapter.setData(record.data)
            }
        }
    }

    private fun onResendResult(response: BaseResponse) {
        // A failed resend shows no message.
        if (response.isSuccess) {
            Toast.makeText(this, "已发送到指定邮箱", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openChooseOrder() {
        startActivity(Intent(this, ChooseOrderActivity::class.java))
        // This record screen closes so it is not left behind ChooseOrderActivity.
        finish()
    }

    private fun resendEmail(invoiceId: String, email: String) {
        // The outcome comes back through model.response to onResendResult.
        model.resendEmail(invoiceId, email)
    }

}
