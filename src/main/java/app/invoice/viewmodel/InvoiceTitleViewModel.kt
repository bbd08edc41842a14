package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.Title
import invoice.net.client.ApiClient
import kotlinx.coroutines.Job

/**
 * Open so the issuing screen inherits fetchTitle and titleResponse.
 */
open class InvoiceTitleViewModel : BaseViewModel() {
    val titleResponse = MutableLiveData<Title>()

    fun fetchTitle(): Job = launch {
        titleResponse.value = ApiClient.httpService.getTitle()
    }
}
