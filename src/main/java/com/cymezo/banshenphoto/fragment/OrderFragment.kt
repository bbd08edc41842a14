/*
 * Shows the signed-in user's orders in a pull-to-refresh list and turns taps on each order into
 * print, pay, delete, save and email actions. Requests go to a MainViewModel shared through the
 * host activity, and its LiveData results come back to the on...Result handlers, which update the
 * list, the refresh state and toasts. The serialNumber, printColor and selectedOrder fields carry
 * an order chosen by one callback forward to a later result or dialog callback. The filter
 * listener rebuilds the shown list from the view model's last fetched list.
 */
package com.cymezo.banshenphoto.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.OrderAdapter
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.base.WxAuthHolder
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.BaseCode
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.net.bean.OrderListInfoEleBean
import com.cymezo.banshenphoto.ui.activity.ComposingWebActivity
import com.cymezo.banshenphoto.ui.activity.OrderDetailsActivity
import com.cymezo.banshenphoto.ui.activity.PaymentMethodActivity
import com.cymezo.banshenphoto.ui.dialog.ChoosePrintColorDialog
import com.cymezo.banshenphoto.ui.dialog.LoginDialog
import com.cymezo.banshenphoto.ui.dialog.OrderFilterDialog
import com.cymezo.banshenphoto.ui.dialog.PhotoDownloadDialog
import com.cymezo.banshenphoto.ui.dialog.SaveOrderPhotoDialog
import com.cymezo.banshenphoto.ui.model.MainViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.copyToClipboard
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.startActivityForResult
import com.cymezo.banshenphoto.util.startActivityWithFinish
import com.cymezo.invoice.activity.InvoiceMainActivity
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.Locale

class OrderFragment : BaseFragment() {

    /**
     * Scoped to currentActivity, not to the fragment, so other screens in the same activity see
     * the same order list and status LiveData.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(currentActivity)[MainViewModel::class.java]
    }

    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * The adapter holds this exact list object, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    private val orderList = ArrayList<InfoOrderEle>()
    /**
     * Built in initView, anchored to the filter label, and reused each time the filter button is
     * tapped.
     */
    private var filterPopup: XPopup.Builder? = null

    /**
     * Set just before viewModel.printPlatform is called and read back in onPrintPlatformReady, so
     * the extras sent to the print page match the request that started it.
     */
    private var serialNumber = ""
    private var printColor = 0
    /**
     * Set in onSave and read with !! in sendEmail, so the save dialog must be opened through
     * onSave before an email can be sent.
     */
    private var selectedOrder: InfoOrderEle? = null

    override fun getLayoutId() = R.layout.fragment_order

    /**
     * Receives WeChat auth replies through WxAuthHolder; any non-null code counts as signed in,
     * and the cached "Login" flag is what onPay checks later.
     */
    private fun handleLoginResult(resp: SendAuth.Resp) {
        if (resp.code != null) {
            // 更新状态，可以在此处进行想要进行的操作
            PayHelper.lastPayResult = "Login"
            CacheUtil.putBoolean("Login", true)
        }
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        reloadOrders()
    }

    /**
     * On success the cached list is swapped for the server's list, and a null list keeps the old
     * rows. Either the empty layout or the RecyclerView is shown, never both. The refresh spinner
     * stops after 600 ms, flagged as success or failure.
     */
    private fun onOrderListChanged(bean: OrderListInfoEleBean) {
        handleResponseCode(bean, {
            bean.order_list_final_ordered?.let {
                orderList.clear()
                orderList.addAll(it)
            }
            if (orderList.isNotEmpty()) {
                requireView().findViewById<View>(R.id.layoutOrderEmpty).visibility = View.GONE
                requireView().findViewById<View>(R.id.rvEleOrder).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvEleOrder).adapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<View>(R.id.layoutOrderEmpty).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.rvEleOrder).visibility = View.GONE
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh(600, true, null)
        }, {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh(600, false, null)
        })
    }

    /**
     * A null builder means the print platform could not be prepared. Otherwise the serial number
     * and colour recorded when the request was made go to the print web page with the returned
     * URL.
     */
    private fun onPrintPlatformReady(builder: Uri.Builder?) {
        currentActivity.dismissLoading()
        if (builder != null) {
            startActivityWithFinish(
                currentActivity,
                ComposingWebActivity::class.java,
                configIntent = {
                    it.putExtra("serial_number", serialNumber)
                    it.putExtra("back_number", printColor)
                    it.putExtra("url", builder.toString())
                    it.putExtra("UserAgent", " app/exampleApp")
                }
            )
        } else {
            ToastUtil.showShort("冲印准备失败，请稍后重试~")
        }
    }

    private fun onDownloadResult(success: Boolean) {
        currentActivity.dismissLoading()
        if (success) {
            ToastUtil.showShort(buildSavedMessage())
        } else {
            ToastUtil.showToast("下载失败")
        }
    }

    /**
     * Deleting and cancelling share this result. On success the list is fetched again, so the row
     * vanishes only once the server confirms it.
     */
    private fun onDeleteResult(code: BaseCode) {
        currentActivity.dismissLoading()
        handleResponseCode(code, {
            ToastUtil.showShort("订单已删除")
            reloadOrders()
        }, {
            ToastUtil.showShort("订单删除失败")
        })
    }

    private fun onEmailSendResult(code: BaseCode) {
        handleResponseCode(code, {
            ToastUtil.showShort(getString(R.string.msg_mail_already_sent))
        }, {
            ToastUtil.showShort("邮件发送失败")
        })
    }

    /**
     * The dialog opens inside the runWithPermission callback. If the fragment is not hosted by a
     * BaseActivity, nothing happens.
     */
    private fun showPhotoDownloadDialog(info: InfoOrderEle) {
        // 获取存储权限后再打开下载弹窗
        (activity as? BaseActivity)?.runWithPermission(113) {
            PhotoDownloadDialog.show(requireActivity(), info)
        }
    }

    /**
     * The bold-italic span covers characters 10 up to but not including 36, so the message must
     * stay at least 36 characters long or setSpan will throw.
     */
    private fun buildSavedMessage(): CharSequence {
        val message = "证件照已保存~\n请到相册里(其他相册/不常用图集)找到「半身照」的文件夹里查找证件照哦~~"
        return SpannableStringBuilder(message).apply {
            setSpan(StyleSpan(Typeface.BOLD_ITALIC), 10, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onPrepared() {
    }

    /**
     * Needs the fragment's view to exist. It installs the adapter before the observers so the
     * first list result can notify it, then starts the first fetch.
     */
    override fun initView() {
        filterPopup = XPopup.Builder(currentActivity).atView(requireView().findViewById(R.id.tvFilter))
        requireView().findViewById<RecyclerView>(R.id.rvEleOrder).adapter =
            OrderAdapter(currentActivity, orderList, orderActionListener)

        viewModel.orderList.observe(this) { bean ->
            onOrderListChanged(bean)
        }
        viewModel.printPlatform.observe(this) {
            onPrintPlatformReady(it)
        }
        viewModel.downloadStatus.observe(this) {
            onDownloadResult(it)
        }
        viewModel.deleteStatus.observe(this) {
            onDeleteResult(it)
        }
        viewModel.emailSendStatus.observe(this) {
            onEmailSendResult(it)
        }
        reloadOrders()
    }

    /**
     * The WeChat auth observer is registered here, so a login started from onPay is only seen
     * while this fragment's lifecycle is active.
     */
    override fun initData() {
        WxAuthHolder.instance.observe(this) {
            handleLoginResult(it)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            onRefreshRequested(it)
        }
        requireView().findViewById<View>(R.id.tvFilter).setOnDebouncedClickListener {
            // Building or showing the filter popup can throw. The error is logged and reported to
            // analytics so the tap does not crash the app.
            try {
                filterPopup?.asCustom(OrderFilterDialog(currentActivity, filterListener))?.show()
            } catch (e: Exception) {
                Logger.errorWithThrowable(className, e)
                MobclickAgent.reportError(context, e)
            }
        }

        requireView().findViewById<View>(R.id.printOrder).setOnDebouncedClickListener {
            // The print page URL carries the route, a bearer token made from the platform id and
            // user key, and the payment methods. WeChat is offered only when its app is installed.
            val builder = Uri.parse("https://print.example/ipd/").buildUpon()
            builder.appendQueryParameter("route_to", "order")
            builder.appendQueryParameter(
                "token",
                "Bearer ${AppConfig.printPlatformId}:${AppConfig.userKey}"
            )
            if (APP.wxApi.isWXAppInstalled) {
                builder.appendQueryParameter("payment", "wechat,alipay")
            } else {
                builder.appendQueryParameter("payment", "alipay")
            }
            startActivityWithFinish(
                currentActivity,
                ComposingWebActivity::class.java,
                configIntent = {
                    it.putExtra("url", builder.toString())
                    it.putExtra("UserAgent", " app/exampleApp")
                })
        }
        requireView().findViewById<View>(R.id.btInvoice).setOnDebouncedClickListener {
            startActivity(
                Intent(requireContext(), InvoiceMainActivity::class.java)
                    .putExtra("appKey", "YOUR_APP_KEY")
                    .putExtra("userKey", AppConfig.userKey)
                    .putExtra("appVersion", "3.1.8")
                    .putExtra("channel", "huawei")
            )
        }
    }

    /**
     * Always filters from the view model's last server result, not from the shown list, so filters
     * can be switched back and forth. Index 0 keeps every order, 1 keeps orders whose order_state
     * is true, and 2 keeps those where it is false.
     */
    private val filterListener = object : OnItemClickListener<String> {
        override fun onItemClick(view: View, index: Int, data: String) {
            val resList = viewModel.orderList.value?.order_list_final_ordered
            // The label shows the chosen filter text even when there is no data to filter.
            requireView().findViewById<TextView>(R.id.tvFilter).text = data
            if (resList != null) {
                orderList.clear()
                for (item in resList) {
                    when (index) {
                        0 -> orderList.add(item)
                        1 -> if (item.order_state) {
                            orderList.add(item)
                        }
                        2 -> if (!item.order_state) {
                            orderList.add(item)
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.rvEleOrder).adapter?.notifyDataSetChanged()
                }
            } else {
                ToastUtil.showShortNotice("没有订单数据")
            }
        }
    }

    private val orderActionListener = object : OrderAdapter.OrderListener {
        override fun onPrint(info: InfoOrderEle) {
            // An order can be printed only if is_print is set and it has at least one print URL.
            // Both failures show the same notice.
            if (info.is_print) {
                if (!info.url_print.isNullOrEmpty()) {
                    // 多个冲印底色时先让用户选择
                    if (info.url_print!!.size > 1) {
                        currentActivity.let { act ->
                            XPopup.Builder(act).asCustom(ChoosePrintColorDialog(act, info, printColorListener)).show()
                        }
                    } else {
                        currentActivity.let { activity ->
                            activity.showLoading()
                            serialNumber = info.serial_number
                            printColor = info.back_number
                            viewModel.printPlatform(
                                info.serial_number,
                                info.back_number,
                                activity
                            )
                        }
                    }
                } else {
                    ToastUtil.showShortNotice("该规格不可冲印")
                }
            } else {
                ToastUtil.showShortNotice("该规格不可冲印")
            }
        }

        override fun onPay(info: InfoOrderEle) {
            // The channel string is fixed here, so which branch runs depends only on whether the
            // lowercased text contains the checked substring.
            val channel = "banshenphotoHuawei".lowercase(Locale.ROOT)
            // vivo 渠道需先登录才能支付
            if (channel.contains("vivo")) {
                // The cached flag is set by handleLoginResult. Until then the user sees a login
                // dialog instead of the payment screen.
                if (CacheUtil.getBoolean("Login")) {
                    // The payment screen is started for a result on the host activity, so that
                    // activity receives the outcome, not this fragment.
                    startActivityForResult(
                        currentActivity,
                        PaymentMethodActivity::class.java,
                        22852,
                        configIntent = {
                            it.putExtra("order", info)
                        }
                    )
                } else {
                    XPopup.Builder(requireContext())
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(LoginDialog(requireContext()).apply {
                            onOK = {
                                if (APP.wxApi.isWXAppInstalled && APP.wxApi.wxAppSupportAPI > Build.TIMELINE_SUPPORTED_SDK_INT) {
                                    val req = SendAuth.Req()
                                    req.transaction = "login"
                                    req.state = "login_wechat"
                                    req.scope = "snsapi_userinfo"
                                    APP.wxApi.sendReq(req)
                                } else {
                                    ToastUtil.showShort("未安装微信或版本过低")
                                }
                            }
                        }).show()
                }
            } else {
                startActivityForResult(
                    currentActivity,
                    PaymentMethodActivity::class.java,
                    22852,
                    configIntent = {
                        it.putExtra("order", info)
                    }
                )
            }
        }

        // Runs only after the user confirms. The result comes back through deleteStatus to
        // onDeleteResult.
        override fun onDelete(id: String) {
            XPopup.Builder(currentActivity)
                .asConfirm(
                    "确认删除订单吗？",
                    "删除订单后，订单将不在列表中展示，确定从服务器删除吗？",
                    "取消",
                    "确定",
                    { viewModel.delOrder(id) },
                    null,
                    false,
                    R.layout.dialog_confirm
                ).show()
        }

        // Cancelling uses the same server call as deleting, so onDeleteResult shows its toast for
        // a cancel as well.
        override fun onCancel(id: String) {
            XPopup.Builder(currentActivity)
                .asConfirm(
                    "确认取消订单吗？",
                    "取消订单后，订单将无法继续支付且不在列表中展示，确定取消吗？",
                    "取消",
                    "确定",
                    { viewModel.delOrder(id) },
                    null,
                    false,
                    R.layout.dialog_confirm
                ).show()
        }

        override fun onSave(info: InfoOrderEle) {
            selectedOrder = info
            currentActivity.let { activity ->
                XPopup.Builder(activity).asCustom(SaveOrderPhotoDialog(activity, info, emailDialogListener)).show()
            }
        }

        override fun onItemClick(id: String) {
            startActivityWithFinish(
                currentActivity,
                OrderDetailsActivity::class.java,
                configIntent = {
                    it.putExtra("order_id", id)
                }
            )
        }

        override fun onItemLongPress(info: InfoOrderEle) {
            // A long press copies the order id under the label shown, with no confirm step.
            copyToClipboard(currentActivity, "订单号", info.order_id)
            ToastUtil.showShort("订单号已复制")
        }
    }

    private val emailDialogListener = object : SaveOrderPhotoDialog.ISavePhotoMethodListener {
        // The result comes back through emailSendStatus to onEmailSendResult. This toast only says
        // sending has started.
        override fun sendEmail(eMail: String, fileName: String, theme: String, note: String) {
            ToastUtil.showLong("邮件发送中...")
            viewModel.sendEmail(selectedOrder!!.order_id, eMail, theme, fileName, note)
        }

        // Saving goes through the storage-permission wrapper before the download dialog opens.
        override fun savePhoto(data: InfoOrderEle) {
            showPhotoDownloadDialog(data)
        }
    }

    private val printColorListener = object : ChoosePrintColorDialog.OnChooseColorListener {
        // The chosen colour index replaces the order's back_number, both in the request and in
        // printColor, which onPrintPlatformReady forwards.
        override fun onChooseColor(index: Int, infoOrderEle: InfoOrderEle) {
            currentActivity.let { activity ->
                activity.showLoading()
                serialNumber = infoOrderEle.serial_number
                printColor = index
                viewModel.printPlatform(infoOrderEle.serial_number, index, activity)
            }
        }
    }

    /**
     * Public and guarded by isAdded, so calls that arrive while the fragment is detached are
     * ignored instead of using a missing activity.
     */
    fun reloadOrders() {
        if (isAdded) {
            viewModel.fetchOrderList()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any running refresh animation so it is not left spinning while the fragment is
        // paused.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
    }
}
