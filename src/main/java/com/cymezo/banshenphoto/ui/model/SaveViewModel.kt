/*
 * getManufactureDone chains three steps. First, getManufactureBean starts the cut-out task and
 * suspends until setManufactureResult delivers an answer. Next, the bean's code is checked.
 * Finally, the first result key is sent for a serial number, which goes to manufactureDone. The
 * polling loop and the waiting call meet only through the manufactureResult deferred, and
 * cancelPolling ends the loop. Payment and the paid check each await one call and post the outcome
 * to their LiveData.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.ManufactureDoneRequestBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.util.toJsonRequestBody
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.await

/**
 * The save screen: makes the photo set for the chosen options (a cut-out task polled until done, then its serial
 * number), creates the order once per set of choices, fetches the payment of the chosen way and checks whether the
 * order is paid.
 */
class SaveViewModel : BaseViewModel() {

    /** 0 = Alipay, 1 = WeChat Pay */
    val payWay = MutableLiveData(0)

    val manufactureDone by lazy(ManufactureDoneLiveDataFactory)

    val order by lazy(ConfirmOrderLiveDataFactory)

    val aliPayBean by lazy(AliPayLiveDataFactory)

    val wxPayBean by lazy(WechatPayLiveDataFactory)

    /** true once the order is paid */
    val orderState = MutableLiveData<Boolean>()

    /** Orders created from this screen, by the choices they were made for. */
    val orderCache: MutableMap<RqCreateOrder, ConfirmElectronicOrderBean> = mutableMapOf()

    /**
     * Replaced by each getManufactureBean call; setManufactureResult completes whichever deferred
     * is current.
     */
    private var manufactureResult: CompletableDeferred<ManufactureBean>? = null
    private var polling: Job? = null

    /** The photo set (serial number, photos, print sheets, fee) for these options; "-1" = no clothes. */
    fun getManufactureDone(key: String, specId: Int, clothesKey: String, beautify: ManufactureRequestBean.FairLevel) {
        launch {
            val failMsg = "照片生成失败，请重试"
            val manufactureBean = getManufactureBean(specId, key, clothesKey, beautify) ?: run {
                error.value = failMsg
                return@launch
            }
            // A started task can still end with a failure code; the server's text is shown if
            // present, otherwise the default message.
            if (manufactureBean.code != 200) {
                error.value = manufactureBean.error ?: failMsg
                return@launch
            }
            val doneBean = ApiClient.httpService.postCutoutSerialNumber(
                    toJsonRequestBody(ManufactureDoneRequestBean().apply {
                        // Only the first cut-out result is used: its key becomes img_key, sent
                        // alongside the original key and the spec id.
                        img_key = manufactureBean.result!![0].key!!
                        original_key = key
                        spec_id = specId
                    })
            ).await()
            if (doneBean.code != 200) {
                error.value = doneBean.error ?: failMsg
                return@launch
            }
            manufactureDone.value = doneBean
        }
    }

    /** backgroundId -1 = all background colours. */
    fun createOrder(key: String, specId: Int, backgroundId: Int, doCloth: Boolean, clothesKey: String?,
                    fairLevel: ManufactureRequestBean.FairLevel) {
        launch {
            // Without clothes the key sent is "-1". When doCloth is true, clothesKey must be
            // non-null, because !! throws otherwise.
            CreateOrderCoroutine(key, specId, backgroundId, doCloth, if (doCloth) clothesKey!! else "-1", fairLevel,
                    this@SaveViewModel).invoke()
        }
    }

    fun aliPay(orderId: String) {
        launch {
            aliPayBean.value = ApiClient.httpService.getAlipay(orderId).await()
        }
    }

    fun wxPay(orderId: String) {
        launch {
            wxPayBean.value = ApiClient.httpService.getWechatPay(orderId).await()
        }
    }

    fun checkOrder(orderId: String) {
        launch {
            orderState.value = CheckOrderCoroutine(this@SaveViewModel, orderId).invoke()
        }
    }

    suspend fun check(orderNo: String): Boolean {
        // Returns order_state exactly as the server sent it; the answer's code is not checked
        // here.
        return ApiClient.httpService.getOrderState(orderNo).await().order_state
    }

    /**
     * Starts the cut-out task and polls it until it ends; null when the task cannot be started.
     * cutoutKey is the clothes key ("-1" = none).
     */
    suspend fun getManufactureBean(specId: Int, originalKey: String, cutoutKey: String,
                                   level: ManufactureRequestBean.FairLevel): ManufactureBean? {
        val task = ApiClient.httpService.postCutoutAsync(toJsonRequestBody(ManufactureRequestBean().apply {
            spec_id = specId
            original_key = originalKey
            clothes_key = cutoutKey
            fair_level = level
        })).await()
        if (task.code != 200) {
            return null
        }
        val result = CompletableDeferred<ManufactureBean>()
        manufactureResult = result
        // One flag per task, shared by every PollingCallback this loop creates.
        val complete = AtomicBoolean()
        polling = viewModelScope.launch {
            // Each round enqueues a call without waiting for its answer and then sleeps 1000 ms.
            // Queries therefore go out once a second even when answers are slow, and several can
            // be in flight at once. The loop stops only when the job is cancelled.
            while (isActive) {
                ApiClient.httpService.getAsyncCutoutResult(task.task_id)
                        .enqueue(PollingCallback(this@SaveViewModel, complete))
                delay(POLLING_INTERVAL)
            }
        }
        // Suspends until setManufactureResult completes this deferred, then returns that bean.
        return result.await()
    }

    fun setManufactureResult(bean: ManufactureBean) {
        // complete takes effect only once, so later answers for the same deferred are ignored.
        // Before any task has started there is no deferred, and the call does nothing.
        manufactureResult?.complete(bean)
    }

    fun cancelPolling() {
        // Stops only the loop: calls already enqueued still deliver their callbacks, and the
        // waiting deferred is not completed.
        polling?.cancel()
    }

    /** The choices an order is made from; equal choices give the same order. */
    data class RqCreateOrder(
            val originalKey: String,
            val specId: Int,
            val backNumber: Int,
            val changeClothes: Boolean,
            val cutoutKey: String,
            val level: ManufactureRequestBean.FairLevel
    )

    companion object {
        private const val POLLING_INTERVAL = 1000L
    }
}
