/*
 * Loads invoice records and resends an invoice email through the shared HTTP service, each inside
 * launch from BaseViewModel, which returns a Job, then publishes the server's reply to LiveData
 * for observers.
 */
package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.InvoiceRecord
import com.cymezo.invoice.net.request.EmailBody
import invoice.net.client.ApiClient
import kotlinx.coroutines.Job

class InvoiceRecordViewModel : BaseViewModel() {
    val record = MutableLiveData<InvoiceRecord>()
    val response = MutableLiveData<BaseResponse>()

    fun fetchRecord(): Job = launch {
        record.value = ApiClient.httpService.getInvoiceRecords()
    }

    fun resendEmail(id: String, email: String): Job = launch {
        // The address is wrapped in an EmailBody, and the result lands in response rather than the
        // returned Job.
        response.value = ApiClient.httpService.resendEmail(id, EmailBody(email))
    }
}
