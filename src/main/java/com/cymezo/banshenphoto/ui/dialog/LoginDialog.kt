/*
 * Shows a bottom sheet that confirms only after the user ticks an agreement checkbox, then runs
 * the caller's onOK callback and closes. onCreate binds the layout and wires the click handlers,
 * so mBinding is ready before toggleCheck or onConfirm can run. Bracketed parts of the hint text
 * are highlighted and clickable. Tapping the first one opens the agreement page in
 * WebViewActivity, with the address picked by build flavor.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.banshenphoto.BuildConfig
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.databinding.DialogLoginBinding
import com.cymezo.banshenphoto.ui.activity.WebViewActivity
import com.cymezo.banshenphoto.util.SpanUtil
import com.lxj.xpopup.core.BottomPopupView

class LoginDialog(context: Context) : BottomPopupView(context) {

    /**
     * Holds the agreement state. The checkbox only mirrors it.
     */
    private var isCheck = false
    private lateinit var mBinding: DialogLoginBinding
    /**
     * Set by the caller. It is invoked only when confirming with the box ticked, just before
     * dismiss.
     */
    var onOK: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_login

    /**
     * Tapping anywhere on the row flips the state, and the checkbox is updated from isCheck rather
     * than read from.
     */
    private fun toggleCheck(view: View) {
        isCheck = !isCheck
        mBinding.checkBox.isChecked = isCheck
    }

    private fun onConfirm(view: View) {
        // When the box is unticked, a hint is shown and the dialog stays open.
        if (!isCheck) {
            ToastUtils.showShort(context.getString(R.string.zh_login_hint))
            return
        }
        onOK?.invoke()
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogLoginBinding.bind(popupImplView)
        mBinding.apply {
            checkBox.isChecked = isCheck
            layoutCheck.setOnClickListener { toggleCheck(it) }
            btnConfirm.setOnClickListener { onConfirm(it) }

            // Text between 《 and 》 is colored and made clickable. The listener gets a position for
            // the clicked span, and only position 0 is handled.
            SpanUtil
                .highlightBetween(txtHint, context.getString(R.string.zh_login_desc),
                    "《", "》", Color.parseColor("#FED700"),
                    object : SpanUtil.OnSpanClickListener {
                        override fun onSpanClick(position: Int, text: String?) {
                            when (position) {
                                0 -> {

                                    // The market flavor picks one of three agreement addresses,
                                    // and any flavor other than the two named ones gets the last.
                                    val uri =
                                        if (BuildConfig.FLAVOR_market == "yyb") "https://agreement.example/agreement.html?mark=YOUR_MARK&key=%E5%8D%8A%E8%BA%AB%E7%85%A7-ExampleTech"
                                        else if (BuildConfig.FLAVOR_market == "huawei") "https://agreement.example/agreement.html?mark=YOUR_MARK&key=%E5%8D%8A%E8%BA%AB%E8%AF%81%E4%BB%B6%E7%85%A7-ExampleTech"
                                        else "https://agreement.example/agreement.html?mark=YOUR_MARK&key=%E5%8D%8A%E8%BA%AB%E8%AF%81%E4%BB%B6%E7%85%A7-SampleStudio"

                                    // The chosen page is passed to WebViewActivity as the url
                                    // extra.
                                    context.startActivity(
                                        Intent(context,
                                            WebViewActivity::class.java).putExtra("url",
                                            uri))
                                }
                            }
                        }
                    })
        }
    }
}
