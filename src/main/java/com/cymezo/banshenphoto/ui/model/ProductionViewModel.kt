/*
 * Keeps a photo production screen's state as LiveData: beauty settings starting at all zeros,
 * background and clothing choices, the spec id and upload key; getClothes loads clothing data into
 * clothes.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import retrofit2.await

class ProductionViewModel : BaseViewModel() {
        // 美颜美白参数
        val fairLevel = MutableLiveData(ManufactureRequestBean.FairLevel(0,0,0,0,0,0,0))

        // 当前选中背景颜色
        val currentBackground by lazy { MutableLiveData<SpecColorBean>() }
        // 后台可选背景颜色
        val backgroundColors by lazy { MutableLiveData<List<SpecColorBean>>() }
        // 当前选中衣服
        val currentCloth by lazy { MutableLiveData<ClothesBean.ValueData>() }
        // 服装tab
        @get:JvmName("clothesData")
        val clothes by lazy { MutableLiveData<ClothesBean>() }

        // 当前底板组ID
        var specId: Int? = null
        // 上传照片的key
        var upKey: String? = null
        var backNum : Int = 0

        /**
         * The clothes property getter is renamed clothesData so its JVM name does not clash with
         * this method's getClothes signature.
         */
        fun getClothes() {
                launch {
                        // await suspends until the Retrofit call finishes and throws on failure or
                        // a non-2xx response, so clothes is only set on success.
                        clothes.setValue(ApiClient.httpService.getClothes().await())
                }
        }
}
