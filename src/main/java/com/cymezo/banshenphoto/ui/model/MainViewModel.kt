/*
 * Each load method starts a coroutine through BaseViewModel.launch, awaits one Retrofit call and
 * writes the answer to a LiveData that the pages observe; nothing is returned to the caller.
 * Several LiveData are created lazily by shared factory objects on first access. Email and print
 * pass this model to helper coroutines instead of setting a field here.
 */
package com.cymezo.banshenphoto.ui.model

import com.cymezo.banshenphoto.api.ApiClient
import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.BaseCode
import com.cymezo.banshenphoto.net.bean.HomeHotSpecBean
import retrofit2.await

/**
 * The main screen's data: shared by its Home, Orders and Service pages.
 */
open class MainViewModel : BaseViewModel() {

    /**
     * The JvmName stops this getter from being named getShapeSpec(), which would clash on the JVM
     * with the fetch method of that name below; the same holds for hotSpec and getHotSpec().
     */
    @get:JvmName("shapeSpecLiveData")
    val shapeSpec by lazy(RpShapeSpecLiveDataFactory.instance)

    @get:JvmName("hotSpecLiveData")
    val hotSpec = MutableLiveData<HomeHotSpecBean>()

    fun getShapeSpec() {
        launch {
            shapeSpec.value = ApiClient.httpService.getBodySpecs().await()
        }
    }

    fun getHotSpec() {
        launch {
            hotSpec.value = ApiClient.httpService.getHomeHotSpecs().await()
        }
    }

    val orderList by lazy(OrderListLiveDataFactory.instance)

    /** The print page's address, or null when the server would not prepare the print. */
    val printPlatform by lazy(UriBuilderLiveDataFactory.instance)

    val downloadStatus = MutableLiveData<Boolean>()

    val deleteStatus = MutableLiveData<BaseCode>()

    val emailSendStatus = MutableLiveData<BaseCode>()

    fun fetchOrderList() {
        launch {
            orderList.value = ApiClient.httpService.orderListEle().await()
        }
    }

    fun delOrder(orderId: String) {
        launch {
            // deleteStatus receives the whole BaseCode, so observers decide from its code whether
            // the order was removed.
            deleteStatus.value = ApiClient.httpService.deleteEleOrder(orderId).await()
        }
    }

    fun sendEmail(orderId: String, eMail: String, theme: String, fileName: String, note: String) {
        launch {
            sendEmailCoroutine(eMail, fileName, theme, note, this@MainViewModel, orderId)
        }
    }

    fun printPlatform(serialNumber: String, backNumber: Int, activity: BaseActivity) {
        launch({
            printPlatformCoroutine(serialNumber, backNumber, this@MainViewModel)
        }, {
            // The second block sets printPlatform to null, so observers see null rather than a
            // page address.
            printPlatform.value = null
        })
    }

    val problem by lazy(ProblemLiveDataFactory.instance)

    val phoneNumber by lazy(PhoneNumberLiveDataFactory.instance)

    /** The service page's questions: the server's "common" type. */
    fun getProblems() {
        launch {
            problem.value = ApiClient.httpService.getProblem("common").await()
        }
    }

    fun getPhoneNumbers() {
        launch {
            phoneNumber.value = ApiClient.httpService.getPhoneNumber().await()
        }
    }
}
