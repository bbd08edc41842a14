/*
 * Intent callback that copies the order_id of the activity model's current order into the
 * "order_id" extra.
 */
package com.cymezo.banshenphoto.ui.activity

import android.content.Intent

private class PutOrderIdAction(private val activity: ShapeSaveActivity) : (Intent) -> Unit {

    override operator fun invoke(intent: Intent) = putOrderId(intent)

    private fun putOrderId(intent: Intent) {
        intent.putExtra("order_id", activity.getModel().order.value!!.order_id)
    }

}
