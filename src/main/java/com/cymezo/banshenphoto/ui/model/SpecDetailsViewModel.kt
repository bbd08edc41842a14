/*
 * Fetches spec details for a numeric id and exposes the result through specDetails, which is
 * created lazily once per ViewModel.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import retrofit2.await

class SpecDetailsViewModel : BaseViewModel() {

    val specDetails by lazy(SpecDetailsLiveDataFactory)

    private object SpecDetailsLiveDataFactory : Function0<MutableLiveData<SearchSpecIdBean>> {
        override fun invoke(): MutableLiveData<SearchSpecIdBean> {
            return MutableLiveData()
        }
    }

    fun getSpecDetails(specId: Int) {
        launch {
            // Each call replaces the previous value, so observers see only the latest spec
            // fetched.
            specDetails.value = ApiClient.httpService.getSpecById(specId).await()
        }
    }
}
