/*
 * Lets the user pick a saved invoice title, or enter a new one, and request an invoice for the
 * order ids and total price passed in the intent. dataProcessing fetches saved titles through the
 * view model. An empty list sets isEmpty, so commit validates the form, calls addTitle and issues
 * the invoice only after that add succeeds. Otherwise the view model selects a title, fillText
 * switches the form to read-only text and stores its id, and commit issues directly. A successful
 * issue opens a dialog whose listener closes the non-main activities.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.cymezo.invoice.R
import com.cymezo.invoice.dialog.ChooseTitleDialog
import com.cymezo.invoice.dialog.RequestCommitDialog
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.TitleBody
import com.cymezo.invoice.view.RequiredTitle
import app.invoice.viewmodel.IssuesInvoiceViewModel
import com.lxj.xpopup.XPopup

/**
 * 功能：选择抬头 用于开发票
 */
class IssuesInvoiceActivity : BaseInvoiceActivity() {
    private var chooseTitleDialog: ChooseTitleDialog? = null
    /**
     * Chooses commit's branch: true when the fetched title list was null or empty, so a new title
     * must be typed in.
     */
    private var isEmpty = false
    /**
     * Held in hundredths of a yuan, as initUI divides it by 100 for display.
     */
    private var totalPrice = 0
    private var orderIds: ArrayList<String>? = null
    /**
     * The rise_id that commit's saved-title branch sends with the order ids.
     */
    private var titleId = 0
    /**
     * Passed to selectTitle with every new list; stays null until fillText first runs.
     */
    private var currentTitleId: Int? = null
    private val model: IssuesInvoiceViewModel by viewModels()

    override fun contentViewId(): Int {
        return R.layout.invoice_activity_issue_invoice
    }

    override fun dataProcessing() {
        super.dataProcessing()
        // Every error shows the same timeout toast, whatever its cause.
        model.error.observe(this, {
            Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show()
        })
        model.titleResponse.observe(this, { response ->
            if (response.isSuccess()) {
                // fillText is not called here, so the editable inputs stay visible for entry.
                if (response.data.isNullOrEmpty()) {
                    isEmpty = true
                } else {
                    isEmpty = false
                    val title = model.selectTitle(response.data!!, currentTitleId)
                    fillText(title)
                    // Keeps an open chooser in step with a refetched list, such as after
                    // onActivityResult.
                    if (chooseTitleDialog?.isShow == true) {
                        chooseTitleDialog!!.updateTitles(response.data!!)
                    }
                }
            }
        })
        model.issueResponse.observe(this, { response ->
            if (response.isSuccess()) {
                // Back and outside touches are disabled, so the dialog closes only through its
                // listener.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(RequestCommitDialog(this).apply {
                        setListener {
                            InvoiceActivityStack.finishNonMainAndRefreshMain()
                        }
                    })
                    .show()
            }
        })
        // Second step of the empty-list path: the invoice is issued only after the new title is
        // saved, using the rise_id it returns.
        model.addTitleResult.observe(this, {
            Log.d(TAG, "dataProcessing: ${it.isSuccess()}")
            if (it.isSuccess()) {
                model.issueInvoice(it.rise_id, orderIds!!)
            } else {
                Toast.makeText(this, it.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        })
        // First fetch; its response sets isEmpty and the form mode.
        model.fetchTitle()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<Button>(R.id.btCommit).onClickListener(1000) {
            commit()
        }

        findViewById<TextView>(R.id.tvCompanyName).onClickListener {
            showTitleDialog()
        }

        // Choosing personal hides the tax number row and clears it, so a personal title sends an
        // empty rise_key. The name label and hint switch between title name and company name.
        findViewById<RadioButton>(R.id.cbPersonal).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.layoutCompanyTaxNumber).isVisible = false
                findViewById<EditText>(R.id.etCompanyTaxNumber).setText("")
                findViewById<RequiredTitle>(R.id.tvCompanyNameTitle).text = "抬头名称"
                findViewById<EditText>(R.id.etCompanyName).hint = "输入抬头名称（必填）"
            } else {
                findViewById<ConstraintLayout>(R.id.layoutCompanyTaxNumber).isVisible = true
                findViewById<RequiredTitle>(R.id.tvCompanyNameTitle).text = "公司名称"
                findViewById<EditText>(R.id.etCompanyName).hint = "输入公司名称（必填）"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initUI() {
        // Extras are read before super.initUI(). A missing order list or a price of 0 finishes the
        // activity, but the price text below is still set.
        orderIds = intent.getStringArrayListExtra("order_id")
        totalPrice = intent.getIntExtra("total_price", 0)
        super.initUI()
        if (orderIds.isNullOrEmpty() || totalPrice == 0) {
            finish()
        }
        // For example, 1999 displays as "19.99元".
        findViewById<TextView>(R.id.tvPrice).text = "${totalPrice.toDouble() / 100}元"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for request 1026 refetches titles, which runs the titleResponse observer
        // again.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            model.fetchTitle()
        }
    }

    private fun showTitleDialog() {
        // Nothing opens until a title response has arrived.
        model.titleResponse.value?.let { response ->
            chooseTitleDialog = ChooseTitleDialog(this, response.data!!)
            chooseTitleDialog!!.setOnChooseTitleListener { data ->
                fillText(data)
            }
            XPopup.Builder(this).asCustom(chooseTitleDialog).show()
        }
    }

    private fun commit() {
        // The checks run in this order: name, tax number (company only), email present, email
        // format. The first failure shows a toast and returns.
        if (isEmpty) {
            if (findViewById<EditText>(R.id.etCompanyName).text.toString().isBlank()) {
                Toast.makeText(this, "还没有输入公司名称", Toast.LENGTH_SHORT).show()
                return
            }
            if (findViewById<RadioButton>(R.id.cbCompany).isChecked && findViewById<EditText>(R.id.etCompanyTaxNumber)
                    .text.isBlank()
            ) {
                Toast.makeText(this, "还没有输入税号", Toast.LENGTH_SHORT).show()
                return
            }
            if (findViewById<EditText>(R.id.etEmail).text.toString().isBlank()) {
                Toast.makeText(this, "还没有输入邮箱", Toast.LENGTH_SHORT).show()
                return
            }
            if (!findViewById<EditText>(R.id.etEmail).text.isEmail()) {
                Toast.makeText(this, "邮箱不合法", Toast.LENGTH_SHORT).show()
                return
            }
            // rise_type 0 means company and 1 means personal, matching the check in fillText. The
            // new title is sent as the default.
            val titleBody = TitleBody(
                rise_type = if (findViewById<RadioButton>(R.id.cbCompany).isChecked) 0 else 1,
                rise_key = findViewById<EditText>(R.id.etCompanyTaxNumber).text.toString(),
                rise_name = findViewById<EditText>(R.id.etCompanyName).text.toString(),
                is_default = true,
                company_address = findViewById<EditText>(R.id.etCompanyAddress).text.toString(),
                bank_id = findViewById<EditText>(R.id.etBankAccount).text.toString(),
                bank_name = findViewById<EditText>(R.id.etBank).text.toString(),
                company_phone = findViewById<EditText>(R.id.etCompanyPhone).text.toString(),
                email = findViewById<EditText>(R.id.etEmail).text.toString(),
            )

            model.addTitle(titleBody)
        } else {
            model.issueInvoice(titleId, orderIds!!)
        }
    }

    /**
     * Null, empty or whitespace-only text becomes "未填写".
     */
    private fun textOrPlaceholder(text: String?): String {
        return if (text.isNullOrBlank()) {
            "未填写"
        } else {
            text
        }
    }

    /**
     * Switches to display mode: it hides the editable inputs and the radio group, shows the text
     * views and records the chosen id.
     */
    private fun fillText(data: Title.DataBean) {
        findViewById<EditText>(R.id.etBank).isVisible = false
        findViewById<EditText>(R.id.etBankAccount).isVisible = false
        findViewById<EditText>(R.id.etCompanyAddress).isVisible = false
        findViewById<EditText>(R.id.etCompanyName).isVisible = false
        findViewById<TextView>(R.id.tvCompanyName).isVisible = true
        findViewById<EditText>(R.id.etCompanyTaxNumber).isVisible = false
        findViewById<EditText>(R.id.etCompanyPhone).isVisible = false
        findViewById<EditText>(R.id.etEmail).isVisible = false
        findViewById<RadioGroup>(R.id.radioGroup).isVisible = false

        // commit later uses titleId when isEmpty is false.
        titleId = data.rise_id
        currentTitleId = data.rise_id
        findViewById<TextView>(R.id.tvCompanyName).text = data.rise_name
        findViewById<TextView>(R.id.tvBank).text = textOrPlaceholder(data.bank_name)
        findViewById<TextView>(R.id.tvBankAccount).text = textOrPlaceholder(data.bank_id?.addSpace())
        findViewById<TextView>(R.id.tvPhone).text = textOrPlaceholder(data.company_phone?.addSpace())
        findViewById<TextView>(R.id.tvTitleType).text = if (data.rise_type == 0) "企业单位" else "个人/非企业单位"
        // The tax number row is shown only for company titles (rise_type 0).
        findViewById<ConstraintLayout>(R.id.layoutCompanyTaxNumber).isVisible = data.rise_type == 0
        findViewById<TextView>(R.id.tvCompanyAddress).text = textOrPlaceholder(data.address)
        // The tax number and email are set without the placeholder, so missing values show as
        // blank.
        findViewById<TextView>(R.id.tvCompanyTaxNumber).text = data.rise_key?.addSpace()
        findViewById<TextView>(R.id.tvEmail).text = data.email
    }

}
