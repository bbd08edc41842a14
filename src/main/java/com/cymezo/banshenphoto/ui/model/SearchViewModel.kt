/*
 * Network loads post their answers to LiveData through BaseViewModel.launch. The history is read
 * and written synchronously through CacheStore and published straight away. The get-prefixed
 * methods only forward to their shorter twins.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.HotSpecsBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.net.bean.SearchSpecKeyBean
import com.cymezo.banshenphoto.util.CacheStore
import retrofit2.await

/**
 * Spec search: hot words, keyword search, the search history (cache key `search_history`, newest
 * first) and the details of a chosen spec.
 */
class SearchViewModel : BaseViewModel() {

    /**
     * The renamed getters leave getHotSpecName() and getHistory() free for the methods below;
     * without the rename, the JVM would see two methods with one signature.
     */
    @get:JvmName("hotSpecNameLiveData")
    val hotSpecName = MutableLiveData<HotSpecsBean>()
    val searchSpec = MutableLiveData<SearchSpecKeyBean>()
    @get:JvmName("historyLiveData")
    val history = MutableLiveData<List<String>>()
    val specDetails = MutableLiveData<SearchSpecIdBean>()

    fun hotSpecName() {
        launch {
            hotSpecName.value = ApiClient.httpService.getHotSpecs().await()
        }
    }

    fun getHotSpecName() = hotSpecName()

    fun history() {
        history.value = CacheStore.getStringList(HISTORY) ?: emptyList()
    }

    fun getHistory() = history()

    fun getSearchSpec(keyword: String) {
        launch {
            searchSpec.value = ApiClient.httpService.searchSpecsByKeyword(keyword).await()
        }
    }

    fun putHistory(keyword: String) {
        // Moves the keyword to the front and drops its older copy. For example, history [b, a]
        // with keyword a gives [a, b], and a new keyword c gives [c, b, a].
        val list = listOf(keyword) + (CacheStore.getStringList(HISTORY) ?: emptyList()).filter { it != keyword }
        CacheStore.putStringArray(HISTORY, list.toTypedArray())
        history.value = list
    }

    fun getSpecDetails(specId: Int) {
        launch {
            specDetails.value = ApiClient.httpService.getSpecById(specId).await()
        }
    }

    private companion object {
        const val HISTORY = "search_history"
    }
}
