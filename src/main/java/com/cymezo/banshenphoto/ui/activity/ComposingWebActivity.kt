/*
 * Hosts a web page in a WebView and bridges it to native payment and print-upload flows. Page
 * script calls this activity's methods through the JavaScript name "payment" to start an Alipay or
 * WeChat Pay order, submit print details, or close the screen. Native results go back to the page
 * as javascript:__onAppMessage(...) calls: type payResult for payments, and uploadImage for the
 * image key that PrintViewModel returns. init must run before the page loads, because it registers
 * the WeChat result receiver and reads the intent extras that requestImage later sends; onDestroy
 * unregisters that receiver.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.PlatformRequestBean
import com.cymezo.banshenphoto.net.bean.PrintImageBean
import com.cymezo.banshenphoto.ui.model.PrintViewModel
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.toJsonRequestBody
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_web.*

class ComposingWebActivity : BaseActivity() {

    // Activity-scoped, so the printPlatform observer in initEvent and the platform() calls in
    // requestImage share one instance.
    private val model by lazy {
        ViewModelProvider(this).get(PrintViewModel::class.java)
    }

    override fun contentView(): Int = R.layout.activity_web

    /**
     * 支付回调,来处理微信支付
     */
    private var wechatPayReceiver: WechatPayReceiver? = null

    // Holds the "url" extra, or a fallback address when that extra is empty. It is set once in
    // init and then loaded.
    private var webUrl: String? = null

    // Copied from intent extras in init and sent with every PlatformRequestBean. backNumber
    // defaults to 0 and isFair to true when their extras are absent.
    private var serialNumber: String? = null
    private var backNumber: Int = 0
    private var isFair = true

    // Appended to the WebView's default user agent. init replaces this default with the
    // "UserAgent" extra before initWebView runs, so that extra must be present or the !! throws.
    private var mUserAgentString = " app/leqiApp"

    // Wide viewport plus overview mode fit the page to the screen width. Compatibility mode lets
    // an HTTPS page load some HTTP content on API 21+. Only @JavascriptInterface methods of this
    // activity are callable from page script.
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = pay_rule_web_view.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.userAgentString = settings.userAgentString + mUserAgentString
        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        pay_rule_web_view.webViewClient = webViewClient
        pay_rule_web_view.webChromeClient = webChromeClient
        pay_rule_web_view.addJavascriptInterface(this, "payment")
    }

    private fun loadWebView(url: String) {
        pay_rule_web_view.loadUrl(url)
    }

    // Only code 200 is forwarded to the page; other codes are dropped silently, and a 200 reply
    // without image_key throws at the !!.
    override fun initEvent() {
        model.printPlatform.observe(this) {
            if (it.code == 200) {
                uploadImage(it.image_key!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulled after unregistering, so a repeated call skips the unregister step.
        if (null != wechatPayReceiver) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(wechatPayReceiver!!)
            wechatPayReceiver = null
        }
    }

    // Back steps through the WebView history first and leaves the activity only when no earlier
    // page remains.
    override fun onBackPressed() {
        if (pay_rule_web_view.canGoBack()) {
            pay_rule_web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun onPayError(message: String) {
        ToastUtil.showToast(message)
    }


    override fun init(savedInstanceState: Bundle?) {

        // Registered before the page loads, so a WeChat result broadcast that arrives while the
        // activity is alive reaches onAliResult.
        wechatPayReceiver = WechatPayReceiver()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(wechatPayReceiver!!, IntentFilter("com.cymezo.banshenzhao.pay"))
        val url = intent.getStringExtra("url")
        Logger.error("sfy::url::$url")

        serialNumber = intent.getStringExtra("serial_number")
        backNumber = intent.getIntExtra("back_number", 0)
        isFair = intent.getBooleanExtra("is_fair", true)
        mUserAgentString = intent.getStringExtra("UserAgent")!!

        Logger.debug(
            "url=$url" +
                    "serialNumber=$serialNumber" +
                    ",backNumber=$backNumber" +
                    ",isFair=$isFair" +
                    ",mUserAgentString=$mUserAgentString"
        )
        // isEmpty covers both a missing extra (null) and an empty string.
        webUrl = if (TextUtils.isEmpty(url)) {
            "http://www.site.example/payrule"
        } else {
            url
        }
        initWebView()
        loadWebView(webUrl!!)
    }

    @JavascriptInterface
    fun moreOrder() {

        // JavaScript interface calls arrive on a WebView background thread, so finish is posted to
        // the UI thread.
        runOnUiThread {
            finish()
        }
    }

    private fun uploadImage(imageKey: String) {
        runOnUiThread {
            // The key is inserted between single quotes as a JavaScript string literal.
            pay_rule_web_view.loadUrl("javascript:__onAppMessage({type:'uploadImage',value:'$imageKey'})")
        }
    }


    /**
     * 告诉h5 结果
     */
    fun onAliResult(result: Boolean) {
        // Also reports WeChat results from WechatPayReceiver. The boolean is inserted unquoted, so
        // the page receives a JavaScript true or false.
        runOnUiThread {
            pay_rule_web_view.loadUrl("javascript:__onAppMessage({type:'payResult',value:$result})")
        }
    }


    // Builds a PayReq from the five values the page supplies, with the fixed package value
    // "Sign=WXPay". The result is not a return value; it arrives later as a local broadcast
    // handled by WechatPayReceiver.
    @JavascriptInterface
    fun askWechatRequest(
        noncestr: String,
        partnerid: String,
        prepayid: String,
        timestamp: String,
        sign: String
    ) {


        val APP_ID = "YOUR_WECHAT_APP_ID"
        val wxapi = WXAPIFactory.createWXAPI(this, APP_ID)
        wxapi.registerApp(APP_ID)
        val request = PayReq()
        request.appId = APP_ID
        request.nonceStr = noncestr
        request.packageValue = "Sign=WXPay"
        request.partnerId = partnerid
        request.prepayId = prepayid
        request.timeStamp = timestamp
        request.sign = sign
        wxapi.sendReq(request)
    }

    @JavascriptInterface
    fun askAliRequest(orderStr: String) {
        // payV2 blocks until the Alipay flow ends, so it runs inside flatMap on the io scheduler.
        // There is no observeOn, so onNext also runs there, and onAliResult posts its work to the
        // UI thread.
        Observable
            .just(orderStr).flatMap {
                Observable.just(
                    PayTask(this@ComposingWebActivity).payV2(
                        it,
                        true
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<MutableMap<String, String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(map: MutableMap<String, String>) {

                    // Only resultStatus "9000" counts as success. Any other value, including a
                    // missing one, reports false; for example, "6001" sends payResult false.
                    val payOk = "9000" == map["resultStatus"]
                    if (payOk) {
                        onAliResult(true)
                    } else {
                        if (!payOk) {
                            onAliResult(false)
                        }
                    }
                }

                // An error shows a toast but sends no payResult to the page.
                override fun onError(e: Throwable) {
                    Logger.error("sfy:::${e}")
                    onPayError("支付宝支付回调异常~~")
                }
            })

    }

    /**
     * 监听H5传递过来的状态
     */
    @JavascriptInterface
    fun requestImage(name: String, phone: String) {
        // Takes the serial number from the intent extras. The server reply arrives asynchronously
        // through printPlatform and is relayed to the page by initEvent.
        val platformRequest = PlatformRequestBean()
        platformRequest.setSerial_number(serialNumber)
        platformRequest.setBack_number(backNumber)
        platformRequest.set_fair(isFair)
        platformRequest.setConsignee_name(name)
        platformRequest.setConsignee_phone(phone)
        model.platform(toJsonRequestBody(platformRequest))
    }

    @JavascriptInterface
    fun requestImage(jsonString: String) {
        // The serial number comes from the page's JSON instead of the intent, and a print count is
        // added. The back number and isFair still come from the extras.
        val image = Gson().fromJson(jsonString, PrintImageBean::class.java)
        val platformRequest = PlatformRequestBean()
        platformRequest.setSerial_number(image.serialNumber)
        platformRequest.setBack_number(backNumber)
        platformRequest.set_fair(isFair)
        platformRequest.setConsignee_name(image.name)
        platformRequest.setConsignee_phone(image.phone)
        platformRequest.setPrint_number(image.printNumber)
        model.platform(toJsonRequestBody(platformRequest))
    }

    @JavascriptInterface
    fun resetAppRoute() {
        runOnUiThread {
            finish()
        }
    }

    private inner class WechatPayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            Logger.debug("onReceive")
            // A missing errCode defaults to 100, which matches no branch. Only -2 (cancel) and 0
            // (success) are reported to the page; all other codes are ignored.
            val code = intent.getIntExtra("errCode", 100)
            when (code) {
                -2 -> {
                    // 取消
                    onAliResult(false)
                }
                0 -> {
                    // 成功
                    onAliResult(true)
                }
            }
        }

    }

    /**
     * 创建WebViewClient
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The safe call skips the title update when the layout has no tvTitle view.
            findViewById<TextView>(R.id.tvTitle)?.text = view.title
        }

        // Network URLs return false, so the WebView loads them itself. tel: links open the dialer
        // only if some app handles ACTION_DIAL. Any other scheme is loaded in the same view.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (URLUtil.isNetworkUrl(url)) {
                return false
            }
            if (url.startsWith("tel:")) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            } else {
                view.loadUrl(url)
            }
            return true
        }
    }

    /**
     * 创建WebChromeClient
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Logger.debug("progress: $newProgress")
            // The bar is hidden at 100 and never shown again, so later page loads show no
            // progress.
            if (newProgress == 100) {
                webView_progress.visibility = View.GONE
            } else {
                webView_progress.progress = newProgress
            }
        }
    }

}
