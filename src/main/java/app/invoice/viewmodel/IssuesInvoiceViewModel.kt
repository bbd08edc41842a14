/*
 * Extends the title-loading model to add titles, choose a title and issue an invoice for a list of
 * orders; network replies land in LiveData, while selectTitle works only on the list it is given.
 */
package app.invoice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.model.AddTitleResult
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.InvoiceBody
import com.cymezo.invoice.net.request.TitleBody
import invoice.net.client.ApiClient
import kotlinx.coroutines.Job

class IssuesInvoiceViewModel : InvoiceTitleViewModel() {
    val issueResponse = MutableLiveData<BaseResponse>()
    val addTitleResult = MutableLiveData<AddTitleResult>()

    fun addTitle(title: TitleBody): Job = launch {
        addTitleResult.value = ApiClient.httpService.addTitle(title)
    }

    // Prefers the title with the given id, then the default one (state == 1), else the first.
    fun selectTitle(data: List<Title.DataBean>, id: Int?): Title.DataBean {
        // An empty list makes first() throw NoSuchElementException; a single title is returned
        // without checking id or state.
        if (data.size <= 1) return data.first()
        // Example: id 7 with no rise_id of 7 in the list falls back to the first title whose state
        // is 1.
        if (id != null) return findTitleById(data, id) ?: findDefaultTitle(data) ?: data.first()
        return findDefaultTitle(data) ?: data.first()
    }

    private fun findTitleById(list: List<Title.DataBean>, id: Int): Title.DataBean? {
        // Returns on the first match, so duplicate ids resolve to the earliest entry.
        list.forEach { if (it.rise_id == id) return it }
        return null
    }

    private fun findDefaultTitle(list: List<Title.DataBean>): Title.DataBean? {
        list.forEach { if (it.state == 1) return it }
        return null
    }

    fun issueInvoice(id: Int, orders: List<String>): Job = launch {
        issueResponse.value = ApiClient.httpService.createInvoice(InvoiceBody(id, orders))
    }
}
