/*
 * Declares the server's invoice endpoints, which Retrofit implements in ApiClient. Each suspend
 * call returns the body parsed by Gson or throws, for example on a non-2xx status, and
 * BaseViewModel.launch turns that into an error message. Paths have no leading slash, so they
 * resolve under the base URL.
 */
package invoice.net.client

import com.cymezo.invoice.net.model.AddTitleResult
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.net.model.InvoiceRecord
import com.cymezo.invoice.net.model.Order
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.EmailBody
import com.cymezo.invoice.net.request.InvoiceBody
import com.cymezo.invoice.net.request.TitleBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InvoiceService {

    @GET("invoice")
    suspend fun getInvoiceRecords(): InvoiceRecord

    @GET("invoice/order")
    suspend fun getOrder(): Order

    @POST("invoice")
    suspend fun createInvoice(@Body invoiceBodyRequest: InvoiceBody): BaseResponse

    @GET("invoice/rise")
    suspend fun getTitle(): Title

    @POST("invoice/rise")
    suspend fun addTitle(@Body titleBody: TitleBody): AddTitleResult

    /**
     * For riseId 7, this sends POST invoice/rise/7/update with the title as a JSON body.
     */
    @POST("invoice/rise/{rise_id}/update")
    suspend fun updateTitle(@Path("rise_id") riseId:Int , @Body titleBody: TitleBody): BaseResponse

    @POST("invoice/{invoice_id}/email")
    suspend fun resendEmail(@Path("invoice_id") invoiceId: String, @Body emailBody: EmailBody): BaseResponse

    @GET("invoice/{invoice_id}/details")
    suspend fun getInvoiceDetails(@Path("invoice_id") invoiceId: String): Invoice
}
