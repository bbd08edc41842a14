/*
 * Runs one coroutine per task in viewModelScope. It posts the request, reports an error and stops
 * if the start code is not 200, then queries the task once a second until the code is anything
 * other than 482. The polling job is the only state kept between calls.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.toJsonRequestBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.await

/**
 * Makes the ID photo on the server: starts a cut-out task (`cutout_beauty_cut/async`) and polls it
 * while it answers 482 (still running); its final answer goes to [result], a failure to [error].
 * A new task replaces the one still polled.
 */
class PollingManufactureViewModel : BaseViewModel() {

    val result = MutableLiveData<ManufactureBean>()

    private var polling: Job? = null

    /** [flag] is kept for the callers; the request has no field for it. */
    fun createManufactureTask(
        specId: Int,
        upKey: String,
        clothesKey: String? = null,
        flag: Boolean = false,
        fairLevel: ManufactureRequestBean.FairLevel? = null
    ) {
        // Cancelling first means an older task's answer can no longer reach result once a newer
        // task has started.
        polling?.cancel()
        polling = viewModelScope.launch {
            try {
                val task = ApiClient.httpService.postCutoutAsync(toJsonRequestBody(ManufactureRequestBean().apply {
                    spec_id = specId
                    original_key = upKey
                    clothes_key = clothesKey
                    fair_level = fairLevel
                })).await()
                if (task.code != 200) {
                    error.value = task.error ?: "制作失败，请重试"
                    return@launch
                }
                while (true) {
                    // The wait comes before each query, so the first check happens one second
                    // after the start. For example, three 482 answers followed by a 200 put the
                    // bean in result after about four seconds.
                    delay(POLLING_INTERVAL)
                    val bean = ApiClient.httpService.getAsyncCutoutResult(task.task_id).await()
                    if (bean.code != 482) {
                        result.value = bean
                        return@launch
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled poll ends quietly instead of being caught below and
                // shown as an error.
                throw e
            } catch (e: Exception) {
                Logger.errorWithThrowable(tag, e)
                error.value = timeoutMessage
            }
        }
    }

    companion object {
        private const val POLLING_INTERVAL = 1000L
    }
}
