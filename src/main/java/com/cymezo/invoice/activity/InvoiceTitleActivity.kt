/*
 * Edits the user's invoice titles on one screen. titleModel loads the list into a titleAdapter,
 * and a tapped row or the new button fills the form through fillForm. save turns the form into a
 * TitleBody that addModel sends as an add or as an edit. editingId is the state that links the
 * two: fillForm sets it and save reads it to choose the call. The observers are registered in
 * dataProcessing, and a successful save clears the form and fetches the list again.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.invoice.viewmodel.AddTitleViewModel
import app.invoice.viewmodel.InvoiceTitleViewModel
import com.cymezo.invoice.R
import com.cymezo.invoice.adapter.titleAdapter
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.TitleBody

/**
 * The user's invoice titles: tap one to edit it, or fill the empty form to add one. Started for
 * result (request 1026); a saved change sets RESULT_OK so the caller fetches the titles again.
 */
class InvoiceTitleActivity : BaseInvoiceActivity() {

    private val titleModel: InvoiceTitleViewModel by viewModels()
    private val addModel: AddTitleViewModel by viewModels()

    /** The title being edited, or null when the form adds a new one. */
    private var editingId: Int? = null

    private val adapter = titleAdapter()

    override fun contentViewId() = R.layout.invoice_activity_title

    override fun initUI() {
        super.initUI()
        findViewById<RecyclerView>(R.id.rvTitle).adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        // The tapped row's item goes straight into the form; its view and position are ignored.
        adapter.setOnItemClickListener { _, _, title -> fillForm(title) }
        findViewById<View>(R.id.btNew).onClickListener { fillForm(null) }
        findViewById<View>(R.id.btSave).onClickListener(1000) { save() }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        titleModel.titleResponse.observe(this) { response ->
            if (response.isSuccess) adapter.setData(response.data)
        }
        // A successful save calls fillForm(null), which clears editingId, so the next save adds a
        // title unless a row is tapped again. RESULT_OK, once set, stays for the rest of this
        // screen even if a later save fails.
        addModel.result.observe(this) { response ->
            if (response.isSuccess) {
                setResult(Activity.RESULT_OK)
                Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
                fillForm(null)
                titleModel.fetchTitle()
            } else {
                Toast.makeText(this, response.error ?: "失败", Toast.LENGTH_SHORT).show()
            }
        }
        // Any error either model reports shows the same timeout toast, whatever its cause.
        titleModel.error.observe(this) { Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show() }
        addModel.error.observe(this) { Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show() }
        // The first load; later loads follow each successful save.
        titleModel.fetchTitle()
    }

    /** Puts [title] into the form for editing; null empties the form for a new title. */
    private fun fillForm(title: Title.DataBean?) {
        editingId = title?.rise_id
        // Only rise_type 1 selects the personal button. A 0, any other value or a null title
        // selects company, which matches save's mapping of company to 0 and anything else to 1.
        findViewById<RadioButton>(if (title?.rise_type == 1) R.id.cbPersonal else R.id.cbCompany).isChecked = true
        findViewById<EditText>(R.id.etRiseName).setText(title?.rise_name)
        findViewById<EditText>(R.id.etRiseKey).setText(title?.rise_key)
        findViewById<EditText>(R.id.etAddress).setText(title?.address)
        findViewById<EditText>(R.id.etPhone).setText(title?.company_phone)
        findViewById<EditText>(R.id.etBank).setText(title?.bank_name)
        findViewById<EditText>(R.id.etBankAccount).setText(title?.bank_id)
        findViewById<EditText>(R.id.etEmail).setText(title?.email)
        // Only state 1 marks the default; a null title unchecks it.
        findViewById<CheckBox>(R.id.cbDefault).isChecked = title?.state == 1
        findViewById<TextView>(R.id.btSave).text = if (title == null) "添加抬头" else "保存修改"
    }

    private fun save() {
        val body = TitleBody(
            rise_type = if (findViewById<RadioButton>(R.id.cbCompany).isChecked) 0 else 1,
            rise_key = findViewById<EditText>(R.id.etRiseKey).text.toString(),
            rise_name = findViewById<EditText>(R.id.etRiseName).text.toString(),
            is_default = findViewById<CheckBox>(R.id.cbDefault).isChecked,
            company_address = findViewById<EditText>(R.id.etAddress).text.toString(),
            bank_id = findViewById<EditText>(R.id.etBankAccount).text.toString(),
            bank_name = findViewById<EditText>(R.id.etBank).text.toString(),
            company_phone = findViewById<EditText>(R.id.etPhone).text.toString(),
            email = findViewById<EditText>(R.id.etEmail).text.toString(),
        )
        // Copied to a local val because a mutable property can't be smart-cast from Int? to Int.
        val id = editingId
        if (id == null) addModel.addTitle(body) else addModel.editTitle(id, body)
    }
}
