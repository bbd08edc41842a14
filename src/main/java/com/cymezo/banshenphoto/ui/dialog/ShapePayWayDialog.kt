/*
 * Shows a bottom sheet for choosing one of two payment options and keeps its two check boxes in
 * step with the payWay value of ShapeSaveViewModel. The observer turns 0 or 1 into checked states
 * and backgrounds, and each box's listener writes its own code back only when that box becomes
 * checked.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.ui.model.ShapeSaveViewModel
import com.lxj.xpopup.core.BottomPopupView

/**
 * 功能：支付方式选择
 */
@SuppressLint("ViewConstructor")
class ShapePayWayDialog(private val activity: BaseActivity) : BottomPopupView(activity) {

    /**
     * Obtained from the host activity's provider, so the dialog reads and writes the same instance
     * that the activity and any other views on it use.
     */
    private val model by lazy {
        ViewModelProvider(activity).get(ShapeSaveViewModel::class.java)
    }
    private lateinit var cbAliPay: CheckBox
    private lateinit var cbWXPay: CheckBox

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_way
    }

    override fun onCreate() {
        super.onCreate()
        // Views must be bound before the observe call below, because LiveData delivers the current
        // value at once if the activity is already active.
        cbAliPay = findViewById(R.id.cbAliPay)
        cbWXPay = findViewById(R.id.cbWXPay)

        // 状态监听：LiveData -> View
        model.payWay.observe(activity) { value ->
            when (value) {
                0 -> {
                    // Checking a box here fires its listener, which writes the same code back once
                    // more. CompoundButton calls the listener only on a real change, so the second
                    // pass stops there; values other than 0 or 1 leave the boxes untouched.
                    cbAliPay.isChecked = true
                    cbWXPay.isChecked = false

                    cbAliPay.setBackgroundResource(R.mipmap.switch_red_checked)
                    cbWXPay.setBackgroundResource(R.mipmap.switch_gray_unchecked)
                }
                1 -> {
                    cbAliPay.isChecked = false
                    cbWXPay.isChecked = true
                    cbWXPay.setBackgroundResource(R.mipmap.switch_red_checked)
                    cbAliPay.setBackgroundResource(R.mipmap.switch_gray_unchecked)

                }
            }
        }

        // 用户交互：View -> LiveData
        cbAliPay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) model.payWay.value = 0

        }

        cbWXPay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) model.payWay.value = 1

        }
    }
}
