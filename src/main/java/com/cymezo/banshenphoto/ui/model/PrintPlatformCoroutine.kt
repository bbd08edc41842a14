/*
 * Sends a serial number and back number to the platform-picture endpoint, then turns a successful
 * reply into a print-page address carrying image, spec, sheet count, token and payment options,
 * published through the view model's printPlatform LiveData.
 */
package com.cymezo.banshenphoto.ui.model

import android.net.Uri
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.PlatformRequestBean
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

/**
 * On code 200 this posts a query-built print URL to model.printPlatform, otherwise null. Setting
 * value directly needs the main thread.
 */
internal suspend fun printPlatformCoroutine(
    serialNumber: String,
    backNumber: Int,
    model: MainViewModel
) {
    val request = PlatformRequestBean()
    request.serial_number = serialNumber
    request.back_number = backNumber
    request._fair = true

    // await suspends until the Retrofit call finishes; a network or HTTP failure throws here, so
    // neither branch below runs and printPlatform keeps its previous value.
    val platform =
        ApiClient.instance.httpService.postPlatformPictureKey(
            request.toJsonRequestBody()
        ).await()
    if (platform.code == 200) {
        val uriBuilder = Uri.parse("https://print-platform.example/ipd/").buildUpon()
        with(uriBuilder) {
            appendQueryParameter("image_url", platform.image_url)
            appendQueryParameter("spec_name", platform.spec_name)
            appendQueryParameter("sheets_number", platform.unit_per_printing.toString())
            appendQueryParameter(
                "token",
                "Bearer ${AppConfig.instance.printPlatformId}:${AppConfig.instance.userKey}"
            )
            //支付类型：已安装微信时提供微信和支付宝，否则仅支付宝
            if (APP.instance.wxApi.isWXAppInstalled) {
                appendQueryParameter("payment", "wechat,alipay")
            } else {
                appendQueryParameter("payment", "alipay")
            }
        }
        // The builder itself is stored, not a built Uri, so observers receive a Uri.Builder.
        model.printPlatform.value=uriBuilder
    } else {
        model.printPlatform.value = null
    }
}
