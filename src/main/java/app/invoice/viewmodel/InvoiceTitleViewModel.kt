package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.Title
import invoice.net.client.ApiClient
import kotlinx.coroutines.Job

/**
 * Open so the issuing screen inherits getTitle and titleData.
 */
open class InvoiceTitleViewModel : BaseViewModel() {
    val titleData = MutableLiveData<Title>()

    fun getTitle(): Job = launch {
        val data = ApiClient.getHttpService().getTitle()
        titleData.value = data
    }
}
