package com.cymezo.banshenphoto.ui.model

import com.google.gson.JsonObject
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

internal suspend fun ShapeSaveViewModel.createOrderCoroutine(serialNumber: String, backNumber: Int) {

        // await suspends until the order call completes; if it throws, order keeps its previous
        // value.
        order.value = ApiClient.instance
                .httpService
                .createOrder(
                        JsonObject().apply {
                            addProperty("serial_number", serialNumber)
                            addProperty("back_number", backNumber)
                            // Always false, so the request never asks for clothes changing.
                            addProperty("change_clothes", false)
                        }.toJsonRequestBody()
                )
                .await()

}
