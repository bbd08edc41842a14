/*
 * Puts the captured order into an intent under the "order" key that PaymentMethodActivity expects.
 */
package com.cymezo.banshenphoto.ui.activity

import android.content.Intent

import com.cymezo.banshenphoto.net.bean.InfoOrderEle

internal class PutOrderExtraL(private val order: InfoOrderEle) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("order", order)
    }
}
