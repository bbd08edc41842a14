/*
 * Shows a bottom sheet that offers three ways to deliver an order's photo: an extraction code for
 * a computer browser, sending by email, or saving to the phone. Three option icons act as tabs,
 * and each one shows its own panel. The download-code panel shows the download address and the
 * order's extraction code. The email and save actions pass their inputs to an
 * ISavePhotoMethodListener supplied by the caller, then close the sheet.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.copyToClipboard
import com.cymezo.banshenphoto.util.setColoredHint
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.core.BottomPopupView

/**
 * The order supplies the extraction code and is passed back unchanged to savePhoto. The activity
 * is used as the context for the clipboard copy.
 */
@SuppressLint("ViewConstructor")
class SaveOrderPhotoDialog(
    private val activity: BaseActivity,
    private val data: InfoOrderEle,
    private val listener: ISavePhotoMethodListener
) : BottomPopupView(activity) {

    private fun initEvent() {
        findViewById<ImageView>(R.id.ivClose).setOnDebouncedClickListener {
            dismiss()
        }
        // Each of the three tab handlers makes exactly one layout visible and one icon checked,
        // and resets the other two. A new option would have to update all three handlers so the
        // panels never overlap.
        findViewById<ImageView>(R.id.ivDownloadCode).setOnDebouncedClickListener {
            findViewById<ConstraintLayout>(R.id.layoutDownloadCode).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutSaveToPhone).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layoutSendEmail).visibility = View.GONE
            findViewById<ImageView>(R.id.ivSaveToPhone)
                .setImageResource(R.mipmap.ic_save_to_phone_uncheck)
            findViewById<ImageView>(R.id.ivDownloadCode)
                .setImageResource(R.mipmap.ic_download_code_checked)
            findViewById<ImageView>(R.id.ivSendEmail)
                .setImageResource(R.mipmap.ic_send_to_email_unchecked)
        }
        findViewById<ImageView>(R.id.ivSendEmail).setOnDebouncedClickListener {
            findViewById<ConstraintLayout>(R.id.layoutDownloadCode).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layoutSaveToPhone).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layoutSendEmail).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivSaveToPhone)
                .setImageResource(R.mipmap.ic_save_to_phone_uncheck)
            findViewById<ImageView>(R.id.ivDownloadCode)
                .setImageResource(R.mipmap.ic_download_code_unchecked)
            findViewById<ImageView>(R.id.ivSendEmail)
                .setImageResource(R.mipmap.ic_send_to_email_checked)
        }
        findViewById<ImageView>(R.id.ivSaveToPhone).setOnDebouncedClickListener {
            findViewById<ConstraintLayout>(R.id.layoutDownloadCode).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layoutSaveToPhone).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutSendEmail).visibility = View.GONE
            findViewById<ImageView>(R.id.ivSaveToPhone)
                .setImageResource(R.mipmap.ic_save_to_phone_checked)
            findViewById<ImageView>(R.id.ivDownloadCode)
                .setImageResource(R.mipmap.ic_download_code_unchecked)
            findViewById<ImageView>(R.id.ivSendEmail)
                .setImageResource(R.mipmap.ic_send_to_email_unchecked)
        }
        // The copied text joins two lines: the address from R.string.download_address and the
        // extraction code. trimIndent removes the shared indentation.
        findViewById<Button>(R.id.btCopyCode).setOnDebouncedClickListener {
            copyToClipboard(
                activity, "提取码", """
                提取地址：${context.getString(R.string.download_address)}
                提取码：${data.extraction_code}
            """.trimIndent()
            )
        }
        findViewById<Button>(R.id.btSendEmail).setOnDebouncedClickListener {
            if (findViewById<TextInputEditText>(R.id.etEmail).text.toString()
                    .matches(Regex("\\w+@\\w+\\.\\w+(\\.\\w+)?"))
            ) {
                // The arguments go in the interface's order: the address, then the etRename text
                // as docName, the subject, and the etNote text as content.
                listener.sendEmail(
                    findViewById<TextInputEditText>(R.id.etEmail).text.toString(),
                    findViewById<TextInputEditText>(R.id.etRename).text.toString(),
                    findViewById<TextInputEditText>(R.id.etEmailTheme).text.toString(),
                    findViewById<TextInputEditText>(R.id.etNote).text.toString()
                )
                // The sheet closes only after a valid address. If the address is invalid, the
                // sheet stays open so the user can correct it.
                dismiss()
            } else {
                ToastUtil.instance.showShortNotice("您输入的邮箱格式不正确")
            }
        }
        findViewById<Button>(R.id.btSave).setOnDebouncedClickListener {
            // The callback gets the full order, and the sheet closes right after it returns.
            listener.savePhoto(data)
            dismiss()
        }
    }

    private fun initView() {
        //设置提示信息高亮
        findViewById<TextView>(R.id.tvDownloadCodeNote).text = SpannableStringBuilder().apply {
            // Each segment gets its own span with SPAN_EXCLUSIVE_EXCLUSIVE. The dark, red and dark
            // colours each cover only the text appended in that call.
            append("请打开", ForegroundColorSpan(Color.parseColor("#2F395D")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("电脑", ForegroundColorSpan(Color.parseColor("#F84519")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("，在浏览器中输入网址提取证件照", ForegroundColorSpan(Color.parseColor("#2F395D")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tvDownloadAddress)
            .text = context.getString(R.string.download_address)
        //设置提示输入信息颜色
        findViewById<TextInputEditText>(R.id.etEmail).apply {
            setColoredHint(this, "请输入接收证件照的邮箱", 12, "#AFB4CD")
        }
        findViewById<TextInputEditText>(R.id.etEmailTheme).apply {
            setColoredHint(this, "请输入您的邮件主题", 12, "#AFB4CD")
        }
        findViewById<TextInputEditText>(R.id.etNote).apply {
            setColoredHint(this, "你想对接收证件照的人说什么，可以补充在这里。", 12, "#AFB4CD")
        }
        findViewById<TextInputEditText>(R.id.etRename).apply {
            setColoredHint(this, "请输入证件照文件名，如身份证号、姓名", 12, "#AFB4CD")
        }
        // This sets the same extraction code that btCopyCode copies, so the visible code and the
        // clipboard text always match.
        findViewById<TextView>(R.id.tvDownloadCode).text = data.extraction_code
    }

    /**
     * All the findViewById lookups in initView and initEvent run after super.onCreate. They depend
     * on the layout from getImplLayoutId already being in place.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initEvent()
    }

    override fun getImplLayoutId() = R.layout.dialog_order_save_photo

    /**
     * The host implements this interface. The dialog only collects the input and leaves the actual
     * sending or saving to these two callbacks.
     */
    interface ISavePhotoMethodListener {
        fun sendEmail(address: String, docName: String, subject: String, content: String)
        fun savePhoto(order: InfoOrderEle)
    }
}
