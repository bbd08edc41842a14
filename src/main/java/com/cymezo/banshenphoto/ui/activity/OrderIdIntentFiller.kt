/*
 * Puts the current order's order_id into a given Intent as the "order_id" extra.
 */
package com.cymezo.banshenphoto.ui.activity

import android.content.Intent
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean

internal class OrderIdIntentFiller(private val activity: SaveActivity) : ((Intent) -> Unit) {
    override fun invoke(intent: Intent) {
        putOrderId(intent)
    }

    private fun putOrderId(it: Intent) {
        val bean: ConfirmElectronicOrderBean? = SaveActivity.getActivityModel(activity).order.value
        // The order must already be set before this runs, or the null value throws
        // NullPointerException here.
        it.putExtra("order_id", bean!!.order_id)
    }

}
