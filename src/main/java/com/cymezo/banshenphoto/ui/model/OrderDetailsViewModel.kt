/*
 * Inherits every MainViewModel field and call, so a details screen observes the same status
 * LiveData; orderDetail adds one fetch whose answer goes to orderInfo.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.net.bean.OrderInfoEleBean
import retrofit2.await

/**
 * One order's details; printing, mailing and deleting work as on the Orders tab.
 */
class OrderDetailsViewModel : MainViewModel() {

    val orderInfo = MutableLiveData<OrderInfoEleBean>()

    fun orderDetail(orderId: String) {
        launch {
            orderInfo.value = ApiClient.httpService.getEleOrderInfo(orderId).await()
        }
    }
}
