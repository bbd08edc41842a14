/*
 * Uploads a captured or picked photo in two steps. It first asks the API service for an upload URL
 * and key, then PUTs the raw bytes to that URL through the OSS service. The outcome goes to
 * imageUpStatus, and failure messages go to the inherited error value. The Rx upload is held in a
 * CompositeDisposable that is disposed in onCleared.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.util.getCachedExecutor
import com.cymezo.banshenphoto.util.subscribeOnExecutor
import io.reactivex.disposables.CompositeDisposable
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.await
import java.io.File

class CameraViewModel : BaseViewModel() {

    val mCompositeDisposable = CompositeDisposable()

    val imageUpStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * Set as soon as the address request succeeds, before the byte upload finishes, so it can hold
     * a key even when the upload then fails.
     */
    var upKey: String = ""

    fun upImage(bytes: ByteArray?) {
            launch({
                // Both null input and a zero-length array are reported as a file error, and no
                // network call is made.
                if (bytes == null || bytes.isEmpty()) {
                    error.value = "图片文件异常"
                } else {
                    // Fetch the upload address first, then upload the image bytes to it
                    val bean = ApiClient.instance.httpService.getOriginalOssUrl().await()
                    if (bean.code == 200){
                        upKey = bean.key
                    val requestBody = bytes.toRequestBody()
                    // Registering the subscription lets onCleared cancel an upload still in
                    // flight.
                    mCompositeDisposable.add(
                            ApiClient.instance.ossService.putFileRx(bean.url, requestBody)
                                    .subscribeOnExecutor(getCachedExecutor(),
                                            success = {
                                                imageUpStatus.value = it.isSuccessful
                                            },
                                            error = {
                                                imageUpStatus.value = false
                                                error.value = "图片上传出错，请重试！"
                                            })
                    )
                }else{
                        imageUpStatus.value = false
                        error.value = "获取文件上传地址失败！"
                    }
            }
        }, {
            imageUpStatus.value = false
            error.value = "图片上传出错，请重试！"
        })
    }

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.dispose()
    }

    /** Uploads the first file (a photo picked from the album). */
    fun upImage(files: List<File>) {
        // An empty list, a directory or a non-existent path all yield null here, so they take the
        // file-error branch above.
        upImage(files.firstOrNull()?.takeIf { it.isFile }?.readBytes())
    }
}
