/*
 * Every method launches one request through BaseViewModel.launch and writes the answer to a
 * LiveData, which is the only way data reaches callers. The one-background and all-backgrounds
 * serial numbers share requestSerialNumber, differ only in backNumber, and land in separate
 * LiveData. Order creation and the paid check are handed to createOrderCoroutine and
 * checkOrderCoroutine, while check turns one order-state answer into a paid flag.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.AliPayBean
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean
import com.cymezo.banshenphoto.net.bean.RpHeadPhoto
import com.cymezo.banshenphoto.net.bean.RpShapeBackground
import com.cymezo.banshenphoto.net.bean.RpShapeSerialNumber
import com.cymezo.banshenphoto.net.bean.RqShapeSerialNumber
import com.cymezo.banshenphoto.net.bean.WechatPayBean
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

/**
 * The half-body save screen: backgrounds, the head photo, the serial numbers (one background or all),
 * then order, payment (0 Alipay, 1 WeChat) and the order's paid state.
 */
class ShapeSaveViewModel : BaseViewModel() {

    val payWay = MutableLiveData(0)

    val backgrounds: MutableLiveData<RpShapeBackground> by lazy(ShapeBackgroundLiveData.instance)

    val headPhoto = MutableLiveData<RpHeadPhoto>()

    val serialNumber: MutableLiveData<RpShapeSerialNumber> by lazy(ShapeSerialNumberLiveData.instance)

    /**
     * Its factory builds a fresh LiveData, so an all-backgrounds answer never reaches
     * serialNumber's observers.
     */
    val multipleBackgroundSerialNumber: MutableLiveData<RpShapeSerialNumber> by lazy(MultipleBackgroundSerialNumberLiveData.instance)

    val order: MutableLiveData<ConfirmElectronicOrderBean> by lazy(ConfirmElectronicOrderLiveData.instance)

    val aliPayBean: MutableLiveData<AliPayBean> by lazy(AliPayLiveData.instance)

    val wxPayBean: MutableLiveData<WechatPayBean> by lazy(WechatPayLiveData.instance)

    val orderState = MutableLiveData<Boolean>()

    fun loadBackgrounds() = launch {
        backgrounds.value = ApiClient.httpService.getBodyBackground().await()
    }

    fun makeHeadPhoto(key: String) = launch {
        // Sends a JSON body whose only field is key.
        headPhoto.value = ApiClient.httpService.postBodyPicRefer(JsonObject().apply { addProperty("key", key) }.toJsonRequestBody()).await()
    }

    fun getSerialNumber(specId: Int, key: String, backNum: Int) = launch {
        serialNumber.value = requestSerialNumber(specId, key, backNum)
    }

    /** The serial number of the photo on every background (backNumber -1). */
    fun getMultipleBackgroundSerialNumber(specId: Int, key: String) = launch {
        // For example, getSerialNumber(spec, key, 2) and this call send the same body except for
        // backNumber: 2 versus -1.
        multipleBackgroundSerialNumber.value = requestSerialNumber(specId, key, -1)
    }

    /** Also asks for the free head photo (spec 10005), as the order's serial number does. */
    private suspend fun requestSerialNumber(specId: Int, key: String, backNum: Int): RpShapeSerialNumber {
        val bean = RqShapeSerialNumber()
        bean.specId = specId
        bean.key = key
        bean.backNumber = backNum
        // A one-item list in which only specId is set on the extra photo entry.
        bean.extraPhotoKey = listOf(RqShapeSerialNumber.ExtraPhotoKey().apply { this.specId = 10005 })
        return ApiClient.httpService.postBodySerialNumber(bean.toJsonRequestBody()).await()
    }

    /**
     * Only launches createOrderCoroutine with the serial and the background number; no outcome is
     * set here.
     */
    fun createOrder(serial: String, back: Int) = launch {
        createOrderCoroutine(serial, back)
    }

    fun aliPay(orderId: String) = launch {
        aliPayBean.value = ApiClient.httpService.getAlipay(orderId).await()
    }

    fun wxPay(orderId: String) = launch {
        wxPayBean.value = ApiClient.httpService.getWechatPay(orderId).await()
    }

    fun checkOrder(orderId: String) = launch {
        orderState.value = checkOrderCoroutine(orderId)
    }

    /** Whether the order is paid. */
    suspend fun check(orderNo: String): Boolean {
        val state = ApiClient.httpService.getOrderState(orderNo).await()
        // Paid requires both a 200 code and order_state true. For example, code 500 with
        // order_state true gives false.
        return state.code == 200 && state.order_state
    }
}
