/*
 * Posts a request body to the platform picture endpoint and publishes the parsed PlatformBean
 * through printPlatform for observers.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.PlatformBean
import okhttp3.RequestBody
import retrofit2.await

class PrintViewModel : BaseViewModel() {

    val printPlatform by lazy(PlatformLiveDataFactory)

    private object PlatformLiveDataFactory : Function0<MutableLiveData<PlatformBean>> {
        override fun invoke(): MutableLiveData<PlatformBean> {
            return MutableLiveData()
        }
    }

    fun platform(requestBody: RequestBody) {
        launch {
            // Setting value directly needs the main thread, so this relies on launch running the
            // block there.
            printPlatform.value = ApiClient.httpService.postPlatformPictureKey(requestBody).await()
        }
    }
}
