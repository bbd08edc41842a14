/*
 * Creates an electronic order, reusing a cached one when the same inputs were already confirmed.
 * CreateOrderCoroutine requests a manufacture result, posts its first key to get a serial number,
 * then posts that serial number to create the order. Each failure writes a message to model.error
 * and stops, and the final bean goes to model.order. The ShapeSaveViewModel extension skips to the
 * last step with a serial number it already has.
 */
package com.cymezo.banshenphoto.ui.model

import com.google.gson.JsonObject
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean
import com.cymezo.banshenphoto.net.bean.ManufactureDoneRequestBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

/**
 * 创建订单的协程
 */
internal class CreateOrderCoroutine(private val originalKey: String,
                                   private val specId: Int,
                                   private val backNumber: Int,
                                   private val changeClothes: Boolean,
                                   private val cutoutKey: String,
                                   private val level: ManufactureRequestBean.FairLevel,
                                   private val model: SaveViewModel) {

    suspend fun invoke() {
        // The request bean is both the cache key and the receiver, so this inside the block, as in
        // orderCache[this] below, refers to it.
        with(SaveViewModel.RqCreateOrder(originalKey, specId, backNumber, changeClothes, cutoutKey, level)) {
            model.orderCache[this]?.let {
                model.order.value = it
                return@invoke
            }

            val failMsg = "订单生成失败，请重试"
            // A null bean and a non-200 code both end the flow, and the server's error text is
            // used over the fixed message when present.
            val manufactureBean = model.getManufactureBean(specId, originalKey,
                    cutoutKey, level) ?: run {
                model.error.value = failMsg
                return@invoke
            }

            if (manufactureBean.code != 200) {
                model.error.value = manufactureBean.error ?: failMsg
                return@invoke
            }
            // Only the key of the first result entry is sent on to get a serial number.
            val key = manufactureBean.result!![0].key!!
            val doneBean = ApiClient.httpService.postCutoutSerialNumber(
                    with(ManufactureDoneRequestBean()) {
                        img_key = key
                        original_key = originalKey
                        spec_id = specId
                        return@with toJsonRequestBody(this@with)
                    }
            ).await()
            if (doneBean.code != 200) {
                model.error.value = doneBean.error ?: failMsg
                return@invoke
            }

            // is_fair is always sent as true here, with back_number and change_clothes taken from
            // the constructor.
            val orderJson = JsonObject().also { json ->
                json.addProperty("serial_number", doneBean.result!!.serial_number)
                json.addProperty("is_fair", true)
                json.addProperty("back_number", backNumber)
                json.addProperty("change_clothes", changeClothes)
            }

            val confirmBean: ConfirmElectronicOrderBean = with(ApiClient.httpService.postEleOrder(toJsonRequestBody(orderJson))) {
                await()
            }
            // Only a 200 confirmation is cached, so a failed one is still published but is
            // requested again on the next identical call.
            if (confirmBean.code == 200) {
                model.orderCache[this] = confirmBean
            }
            model.order.value = confirmBean
        }
    }
}

/**
 * Unlike the class above, this checks no cache or code and fixes change_clothes to false, and
 * whatever bean returns is published to order.
 */
internal suspend fun ShapeSaveViewModel.createOrderCoroutine(serialNumber: String, backNumber: Int) {

        order.value = ApiClient.instance
                .httpService
                .postEleOrder(
                        JsonObject().apply {
                            addProperty("serial_number", serialNumber)
                            addProperty("back_number", backNumber)
                            addProperty("change_clothes", false)
                        }.toJsonRequestBody()
                )
                .await()

}
