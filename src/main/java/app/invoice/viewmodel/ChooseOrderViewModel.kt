/*
 * loadOrder fetches the order and posts it to order; failures set the inherited error.
 */
package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.Order
import invoice.net.client.ApiClient

class ChooseOrderViewModel : BaseViewModel() {
    val order = MutableLiveData<Order>()
    fun loadOrder() = launch {
        order.value = ApiClient.httpService.getOrder()
    }
}
