/*
 * pic, spec and background hold the editor's current choices. Only pic is ever rewritten here, by
 * makePic, which reads the current pic and spec to build its request. The spec and background
 * lists are each fetched on request by one awaited call.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.RpShapeBackground
import com.cymezo.banshenphoto.net.bean.RpShapeImage
import com.cymezo.banshenphoto.net.bean.RpShapeSpec
import com.cymezo.banshenphoto.net.bean.RqShapeImage
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.util.toJsonRequestBody
import retrofit2.await

/**
 * The half-body editor: the pose picture, the chosen spec and background, and the lists of half-body
 * specs and backgrounds.
 */
class ShapeProductionViewModel : BaseViewModel() {

    val pic: MutableLiveData<RpShapeImage> by lazy(ShapeImageLiveData.instance)

    val spec = MutableLiveData<ShapeSpecBean>()

    val background = MutableLiveData<ShapeBackgroundBean>()

    /**
     * The JvmName avoids a getter named getBackgrounds(), which the method below already uses;
     * specs and getSpecs() are handled the same way.
     */
    @get:JvmName("backgroundsData")
    val backgrounds: MutableLiveData<RpShapeBackground> by lazy(ShapeBackgroundLiveData.instance)

    @get:JvmName("specsData")
    val specs = MutableLiveData<RpShapeSpec>()

    /**
     * Makes the pose picture again from the uploaded photo (the picture's key) for the chosen spec.
     */
    fun makePic() = launch {
        val params = RqShapeImage()
        // With no picture yet the key sent is "", and with no spec the id sent is 0. The answer
        // replaces pic, so the next call starts from the new picture's key.
        params.key = pic.value?.result?.key ?: ""
        params.specId = spec.value?.specId ?: 0
        pic.value = ApiClient.httpService.postBodyPic(params.toJsonRequestBody()).await()
    }

    fun getSpecs() = launch {
        specs.value = ApiClient.httpService.getBodySpecs().await()
    }

    fun getBackgrounds() = launch {
        backgrounds.value = ApiClient.httpService.getBodyBackground().await()
    }
}
