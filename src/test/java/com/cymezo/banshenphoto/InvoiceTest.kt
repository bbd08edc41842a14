/*
 * Drives the invoice screens end to end under Robolectric, checking both what the screens show and
 * what `server` recorded. Each test makes a fresh user with newUser and creates orders, titles or
 * invoices through the OrdersApi HTTP helpers. It then opens screens with launch, and re-launches
 * each intent a screen fires, taken with nextStarted, because Robolectric records started
 * activities instead of opening them. Screen state is read only after waitUntil conditions hold,
 * since the data arrives asynchronously. Fees travel as integer cents and are shown divided by
 * 100.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.invoice.viewmodel.IssuesInvoiceViewModel
import com.cymezo.invoice.R
import com.cymezo.invoice.activity.BaseInvoiceActivity
import com.cymezo.invoice.activity.ChooseOrderActivity
import com.cymezo.invoice.activity.InvoiceDetailsActivity
import com.cymezo.invoice.activity.InvoiceMainActivity
import com.cymezo.invoice.activity.InvoiceRecordActivity
import com.cymezo.invoice.activity.InvoiceTitleActivity
import com.cymezo.invoice.activity.IssuesInvoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.cymezo.banshenphoto.OrdersApi.api
import com.cymezo.banshenphoto.OrdersApi.newUser
import com.cymezo.banshenphoto.OrdersApi.order
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    /**
     * Issues one invoice over two paid orders. The main screen counts only paid orders and the
     * chooser sums the ticked fees. After confirming, the server holds one invoice and a mail to
     * the typed address, and the record list shows the row.
     */
    @Test
    fun issuesOneInvoiceForTwoPaidOrdersAndListsItWithTheTotal() {
        val key = newUser()
        // associate { it } turns the two id-to-fee pairs into a map keyed by order id. Its key set
        // is later compared with the ids the chooser hands on, and its values give the expected
        // total.
        val fees = listOf(paidOrder(key, 0), paidOrder(key, -1)).associate { it }
        order(key, 0) // unpaid: not offered

        val main = openInvoices(key)
        // The count reads 2 although the user has three orders, because the third one was never
        // marked paid.
        waitUntil { main.text(R.id.tvOrderCount).contains("2笔") }
        main.findViewById<View>(R.id.btIssue).performClick()
        // The intent the main screen fired is re-created as a real screen here; nothing else would
        // open it.
        val choose = launch(ChooseOrderActivity::class.java, nextStarted(main)).get()
        val rv = choose.findViewById<RecyclerView>(R.id.rvOrder)
        // Both the adapter count and the laid-out child count are awaited, because getChildAt
        // below needs real rows to click.
        waitUntil { rv.adapter!!.itemCount == 2 && rv.childCount == 2 }
        rv.getChildAt(0).performClick()
        rv.getChildAt(1).performClick()
        // Worked example: fees of 1990 and 2990 cents give 4980, shown as 49.8元 because the cents
        // are divided as a Double. An exact multiple such as 5000 would show as 50.0元.
        val total = fees.values.sum()
        // endsWith is used because the label carries text before the amount.
        assertTrue(choose.text(R.id.tvTotal).endsWith("${total.toDouble() / 100}元"))
        choose.findViewById<View>(R.id.btNext).performClick()
        val toIssue = nextStarted(choose)
        // The next-step intent must carry exactly the chosen ids and the integer total in cents.
        // issueIntent below builds the same extras.
        assertEquals(fees.keys, toIssue.getStringArrayListExtra("order_id")!!.toSet())
        assertEquals(total, toIssue.getIntExtra("total_price", 0))

        val issue = issueForCompany(toIssue, "示例科技有限公司", "91310000MA1FL8XQ3B")
        // The confirm view exists only once the dialog after committing has appeared, so it is
        // awaited before the click.
        waitUntil { issue.findViewById<View>(R.id.tvConfirm) != null }
        issue.findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming closes the issue and chooser screens but keeps the main screen. That screen
        // then reloads its count to zero, because both orders are now invoiced.
        assertTrue(issue.isFinishing && choose.isFinishing && !main.isFinishing)
        waitUntil { main.text(R.id.tvOrderCount).contains("0笔") }

        // single fails unless exactly one invoice exists for this user, so the two orders must
        // share one invoice.
        val inv = server.invoices().single { it["user_key"] == key }
        assertEquals(total, (inv["fee"] as Number).toInt())
        assertEquals(1, (inv["state"] as Number).toInt())
        assertTrue(server.sentEmails().any { it["invoice_id"] == inv["invoice_id"] && it["to"] == "finance@example.com" })

        main.findViewById<View>(R.id.btRecord).performClick()
        // The record list is opened from the main screen, and its first row must show the same
        // total, the title and the issued status.
        val record = launch(InvoiceRecordActivity::class.java, nextStarted(main)).get()
        val row = record.row(0)
        assertEquals("金额：${total.toDouble() / 100}元", row.text(R.id.tvPrice))
        assertEquals("抬头：示例科技有限公司", row.text(R.id.tvHeader))
        assertEquals("开票成功", row.text(R.id.tvStatus))
    }

    /**
     * Creates a personal default title and an invoice directly through the API. The invoice is
     * then resent to a changed address from the record list, and the details must show that new
     * address.
     */
    @Test
    fun anIssuedInvoiceIsResentByMailAndShowsItsDetails() {
        val key = newUser()
        val (id, fee) = paidOrder(key, 0)
        // The rise_id from this answer links the title into the invoice request below.
        val riseId = api("POST", "invoice/rise", key, """{"rise_type":1,"rise_name":"张三","is_default":true,"email":"a@example.com"}""")["rise_id"].asInt
        api("POST", "invoice", key, """{"rise_id":$riseId,"order_id":["$id"]}""")
        val invoiceId = server.invoices().single { it["user_key"] == key }["invoice_id"] as String

        val main = openInvoices(key)
        main.findViewById<View>(R.id.btRecord).performClick()
        val record = launch(InvoiceRecordActivity::class.java, nextStarted(main)).get()
        val row = record.row(0)
        // The row button of an issued invoice is labelled for resending. Tapping it opens an input
        // prefilled with the title's email.
        assertEquals("重新发送", row.text(R.id.button))
        row.findViewById<View>(R.id.button).performClick()
        val input = record.findViewById<EditText>(R.id.et_input)
        assertEquals("a@example.com", input.text.toString())
        input.setText("b@example.com")
        record.findViewById<View>(R.id.tv_confirm).performClick()
        // The server-side mail and the app's toast are awaited separately, since each arrives on
        // its own.
        waitUntil { server.sentEmails().any { it["invoice_id"] == invoiceId && it["to"] == "b@example.com" } }
        waitUntil { ShadowToast.getTextOfLatestToast() == "已发送到指定邮箱" }

        // Tapping the row itself, not its button, opens the details for that invoice id.
        row.performClick()
        val toDetails = nextStarted(record)
        assertEquals(invoiceId, toDetails.getStringExtra("invoice_id"))
        val details = launch(InvoiceDetailsActivity::class.java, toDetails).get()
        waitUntil { details.text(R.id.tvNumber) == "发票编号：$invoiceId" }
        assertEquals("金额：${fee.toDouble() / 100}元", details.text(R.id.tvPrice))
        // The details show the resent address, so resending also changed the email stored for the
        // invoice.
        assertEquals("邮箱：b@example.com", details.text(R.id.tvEmail))
        assertTrue(details.text(R.id.tvOrders).contains(id))
    }

    @Test
    fun anEmptyCompanyNameIsRefused() {
        val key = newUser()
        val (id, fee) = paidOrder(key, 0)
        // The returned screen is unused. Launching it is what passes this user's key in its
        // extras, since the issue intent below carries only ids and a total.
        openInvoices(key)
        issueForCompany(issueIntent(arrayListOf(id), fee), "  ", "91310000MA1FL8XQ3B")
        assertEquals("还没有输入公司名称", ShadowToast.getTextOfLatestToast())
        assertTrue(server.invoices().none { it["user_key"] == key })
        assertTrue(api("GET", "invoice/rise", key)["data"].asJsonArray.isEmpty)
    }

    @Test
    fun aFailedInvoiceShowsTheReasonAndOffersToIssueAgain() {
        val key = newUser()
        val (id, fee) = paidOrder(key, 0)
        openInvoices(key)
        issueForCompany(issueIntent(arrayListOf(id), fee), "示例科技有限公司", "123")
        waitUntil { server.invoices().any { it["user_key"] == key } }

        // Launched with no extras of its own, after openInvoices was launched for this user.
        val record = launch(InvoiceRecordActivity::class.java).get()
        val row = record.row(0)
        assertEquals("开票失败", row.text(R.id.tvStatus))
        row.findViewById<View>(R.id.button).performClick()
        // The failure dialog must show the server's remark for the invoice exactly.
        assertEquals(server.invoices().single { it["user_key"] == key }["remark"], record.text(R.id.tv_content))
        // Confirming sends the user back to choosing orders and closes the record screen. The last
        // assert shows the order is offered again.
        record.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(ChooseOrderActivity::class.java.name, nextStarted(record).component!!.className)
        assertTrue(record.isFinishing)
        // the failed invoice freed its order
        assertEquals(id, api("GET", "invoice/order", key)["data"].asJsonArray.single().asJsonObject["order_id"].asString)
    }

    @Test
    fun aSavedDefaultTitleIsShownAndUsedWithoutTheForm() {
        val key = newUser()
        val (id, fee) = paidOrder(key, 0)
        api("POST", "invoice/rise", key, """{"rise_type":1,"rise_name":"张三","is_default":false,"email":"a@example.com"}""")
        api("POST", "invoice/rise", key, """{"rise_type":0,"rise_name":"示例科技有限公司","rise_key":"91310000MA1FL8XQ3B","is_default":true,"email":"f@example.com","bank_id":"6222020202020202"}""")
        openInvoices(key)
        val issue = launch(IssuesInvoiceActivity::class.java, issueIntent(arrayListOf(id), fee)).get()
        waitUntil { issue.text(R.id.tvCompanyName) == "示例科技有限公司" }
        assertFalse(issue.findViewById<View>(R.id.etCompanyName).isShown)
        assertEquals("6222 0202 0202 0202", issue.text(R.id.tvBankAccount))
        // Committing while the form is hidden still issues the invoice under the default title's
        // name.
        issue.findViewById<View>(R.id.btCommit).performClick()
        waitUntil { issue.findViewById<View>(R.id.tvConfirm) != null }
        assertEquals("示例科技有限公司", server.invoices().single { it["user_key"] == key }["rise_name"])
    }

    @Test
    fun aTitleAddedOnTheTitleScreenCanBeChosenAfterItReturns() {
        val key = newUser()
        val (id, fee) = paidOrder(key, 0)
        api("POST", "invoice/rise", key, """{"rise_type":1,"rise_name":"张三","is_default":true,"email":"a@example.com"}""")
        openInvoices(key)
        val issue = launch(IssuesInvoiceActivity::class.java, issueIntent(arrayListOf(id), fee)).get()
        waitUntil { issue.text(R.id.tvCompanyName) == "张三" }
        // The name opens the title picker, whose manage entry starts the title screen for a
        // result.
        issue.findViewById<View>(R.id.tvCompanyName).performClick()
        issue.findViewById<View>(R.id.tvManage).performClick()
        val started = shadowOf(issue).nextStartedActivityForResult
        // The request code is pinned here; receiveResult below answers under the same started
        // intent.
        assertEquals(1026, started.requestCode)

        val titles = launch(InvoiceTitleActivity::class.java, started.intent).get()
        titles.findViewById<EditText>(R.id.etRiseName).setText("示例科技有限公司")
        titles.findViewById<EditText>(R.id.etRiseKey).setText("91310000MA1FL8XQ3B")
        titles.findViewById<EditText>(R.id.etEmail).setText("f@example.com")
        titles.findViewById<View>(R.id.btSave).performClick()
        // RESULT_OK together with two rows on the title screen means the new title was saved
        // before returning.
        waitUntil { shadowOf(titles).resultCode == Activity.RESULT_OK && titles.findViewById<RecyclerView>(R.id.rvTitle).childCount == 2 }

        // Robolectric does not pass results back by itself, so the result is delivered by hand.
        shadowOf(issue).receiveResult(started.intent, Activity.RESULT_OK, null)
        // Reads the view model's title list directly; two entries show that the screen reloaded
        // after the result.
        waitUntil { ViewModelProvider(issue)[IssuesInvoiceViewModel::class.java].titleResponse.value!!.data.size == 2 }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the double-click guard
        issue.findViewById<View>(R.id.tvCompanyName).performClick()
        val rv = issue.findViewById<RecyclerView>(R.id.rvTitle)
        waitUntil { rv.childCount == 2 }
        // The second row is the new company title, as the assert after the click confirms.
        rv.getChildAt(1).performClick()
        assertEquals("示例科技有限公司", issue.text(R.id.tvCompanyName))
        issue.findViewById<View>(R.id.btCommit).performClick()
        waitUntil { issue.findViewById<View>(R.id.tvConfirm) != null }
        assertEquals("示例科技有限公司", server.invoices().single { it["user_key"] == key }["rise_name"])
    }

    // ---- helpers

    /** An order paid as the payment provider would; returns its id and fee in cents. */
    private fun paidOrder(key: String, back: Int): Pair<String, Int> {
        val id = order(key, back)
        // markPaid must report true, or the order stays unpaid and every later count is off.
        assertTrue(server.markPaid(id))
        // The fee is read back from the server's order record rather than assumed, so the tests
        // hold for any price.
        return id to (server.orders().single { it["order_id"] == id }["fee"] as Number).toInt()
    }

    /** The Orders tab's start of the invoice screens. */
    private fun openInvoices(key: String): InvoiceMainActivity = launch(
        InvoiceMainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), InvoiceMainActivity::class.java)
            .putExtra("appKey", "YOUR_APP_KEY").putExtra("userKey", key)
            .putExtra("appVersion", "3.1.8").putExtra("channel", "huawei")
    ).get()

    /** The issue form as [intent] opens it, sent for a company title with [name] and [taxNumber]. */
    private fun issueForCompany(intent: Intent, name: String, taxNumber: String): IssuesInvoiceActivity {
        val issue = launch(IssuesInvoiceActivity::class.java, intent).get()
        // Typing waits for the view model's title answer, so the fields are filled only after the
        // screen has handled it.
        waitUntil { ViewModelProvider(issue)[IssuesInvoiceViewModel::class.java].titleResponse.value != null }
        issue.findViewById<EditText>(R.id.etCompanyName).setText(name)
        issue.findViewById<EditText>(R.id.etCompanyTaxNumber).setText(taxNumber)
        // The email is fixed, and the first test checks that the mail went to exactly this
        // address.
        issue.findViewById<EditText>(R.id.etEmail).setText("finance@example.com")
        issue.findViewById<View>(R.id.btCommit).performClick()
        return issue
    }

    /**
     * Builds the issue screen's intent with the same order_id and total_price extras the chooser
     * sends, so tests can skip the chooser.
     */
    private fun issueIntent(ids: ArrayList<String>, total: Int) =
        Intent(RuntimeEnvironment.getApplication(), IssuesInvoiceActivity::class.java)
            .putStringArrayListExtra("order_id", ids).putExtra("total_price", total)

    /**
     * Reads a TextView's current text as a String. The View overload below does the same for list
     * rows.
     */
    private fun BaseInvoiceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until row i is laid out, because getChildAt returns null before that. i counts
     * laid-out children, not adapter positions.
     */
    private fun InvoiceRecordActivity.row(i: Int): View {
        val rv = findViewById<RecyclerView>(R.id.rvRecord)
        waitUntil { rv.childCount > i }
        return rv.getChildAt(i)
    }
}
