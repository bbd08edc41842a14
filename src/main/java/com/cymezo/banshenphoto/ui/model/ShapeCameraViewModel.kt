/*
 * Drives a shape-photo flow through LiveData: upImage gets an upload slot, keeps its key in upKey,
 * sends the bytes to the slot URL and reports the result in imageUpStatus. getShapeImage then
 * posts that key with a spec id into shapeImage, so it needs a prior upload; loadShapeModels fills
 * shapeModels independently.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RpShapeModels
import com.cymezo.banshenphoto.net.bean.RqShapeImage
import com.cymezo.banshenphoto.util.getCachedExecutor
import com.cymezo.banshenphoto.util.subscribeOnExecutor
import com.cymezo.banshenphoto.util.toJsonRequestBody
import io.reactivex.disposables.CompositeDisposable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.await
import java.io.File

class ShapeCameraViewModel: BaseViewModel() {

    /**
     * Empty until a slot request succeeds; not cleared on later failures, so getShapeImage may
     * send an earlier key.
     */
    var upKey: String = ""
    val shapeModels: MutableLiveData<RpShapeModels> by lazy { MutableLiveData<RpShapeModels>() }

    val shapeImage: MutableLiveData<RpShapeImage> by lazy { MutableLiveData<RpShapeImage>() }

    val imageUpStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 上传照片
     */
    fun upImage(byteArray: ByteArray?) = launch(block = {
        if (byteArray == null) {
            // Null bytes, for example an album pick with no regular file, report an error but
            // leave imageUpStatus unchanged.
            error.value = "错误文件"
            return@launch
        }

        val uploadSlot = ApiClient.httpService.getOriginalOssUrl().await()
        if (uploadSlot.code != 200) {
            imageUpStatus.value = false
            error.value = "获取文件上传地址失败！"
            return@launch
        }

        upKey = uploadSlot.key

        val imageBody = RequestBody.create(null, byteArray)


        val disposable = ApiClient.ossService.putFileRx(uploadSlot.url, imageBody)
                .subscribeOnExecutor(getCachedExecutor(), { onUploadSuccess(this@ShapeCameraViewModel, it) }, { onUploadError(this@ShapeCameraViewModel, it) })

        CompositeDisposable().add(disposable)

    }, error = {
        imageUpStatus.value = false
        error.value = "图片上传出错，请重试！"
    })

    /**
     * Uploads the first of the picked files (the album path).
     */
    fun upImage(files: List<File>) = upImage(files.firstOrNull()?.takeIf { it.isFile }?.readBytes())

    fun getShapeImage(specId: Int) = launch {
        val params = RqShapeImage()
        params.key = upKey
        params.specId = specId

        shapeImage.value = ApiClient.httpService.postBodyPic(params.toJsonRequestBody()).await()
    }

    fun loadShapeModels() = launch {
        shapeModels.value = ApiClient.httpService.getBodyModels().await()
    }

    private fun onUploadSuccess(model: ShapeCameraViewModel, response: Response<*>) {
        // A 200 response sets true; any other code, including other 2xx codes, sets false.
        model.imageUpStatus.value = response.code() == 200 && response.isSuccessful
    }

    private fun onUploadError(model: ShapeCameraViewModel, error: Throwable) {
        model.imageUpStatus.value = false
        model.error.value = "图片上传出错，请重试！"
    }
}
