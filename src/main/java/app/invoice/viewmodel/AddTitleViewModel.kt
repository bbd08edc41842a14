/*
 * Sends a new or edited invoice title to the server and posts the reply to result, so both calls
 * report to one observer; failures set the inherited error instead.
 */
package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.request.TitleBody
import invoice.net.client.ApiClient

class AddTitleViewModel : BaseViewModel() {
    val result = MutableLiveData<BaseResponse>()
    fun addTitle(title: TitleBody) = launch {
        result.value = ApiClient.httpService.addTitle(title)
    }

    fun editTitle(id: Int, title: TitleBody) = launch {
        result.value = ApiClient.httpService.updateTitle(id, title)
    }
}
