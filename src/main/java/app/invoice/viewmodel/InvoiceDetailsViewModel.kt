/*
 * Loads one invoice's details and resends its email, and posts each reply to its own LiveData so a
 * screen can observe them apart; failures set the inherited error.
 */
package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.net.request.EmailBody
import invoice.net.client.ApiClient

class InvoiceDetailsViewModel : BaseViewModel() {
    val invoice = MutableLiveData<Invoice>()
    val emailResult = MutableLiveData<BaseResponse>()
    fun loadDetails(id: String) = launch {
        invoice.value = ApiClient.httpService.getInvoiceDetails(id)
    }

    fun resendEmail(id: String, email: String) = launch {
        emailResult.value = ApiClient.httpService.resendEmail(id, EmailBody(email))
    }
}
