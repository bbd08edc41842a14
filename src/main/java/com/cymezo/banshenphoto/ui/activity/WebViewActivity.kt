/*
 * Shows a web page in an in-app WebView, with a title bar, a progress bar and an optional action
 * button. init picks the address from the intent or falls back to a default, applies the settings
 * and the two clients, then loads the page. The chrome client feeds progress, titles and
 * file-chooser requests back to the screen, and the web-view client keeps network links in the
 * view and sets up a long-press handler on images. A file-chooser request parks its callback in
 * uploadMessage, and onActivityResult must answer it once and clear it. Long-pressing an image
 * opens a dialog whose save action downloads the image through the shared OkHttpClient on an IO
 * thread and copies it into MediaStore.
 */
package com.cymezo.banshenphoto.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.ui.model.WebViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.CallBackManager
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.NetworkUtils
import com.cymezo.banshenphoto.util.PermissionGrantActivity
import com.cymezo.banshenphoto.util.PermissionHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.launchInLifecycleScope
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_web.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class WebViewActivity  : BaseActivity() {

    /**
     * Resolved page address. init sets it before initWebSettings runs, because the zoom check
     * there reads it.
     */
    private var url: String? = null

    /**
     * Request code linking startActivityForResult to the matching branch in onActivityResult;
     * results with any other code are ignored there.
     */
    private val fileChooserResultCode = 1

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the same
     * instance serves the button click and the taskCode observer.
     */
    private val model: WebViewModel by lazy { ViewModelProvider(this).get(WebViewModel::class.java) }

    /**
     * Pending file-chooser callback, at most one at a time. WebView expects each callback to be
     * answered with onReceiveValue, where null means cancelled, before it is dropped.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    override fun contentView(): Int = R.layout.activity_web

    override fun init(savedInstanceState: Bundle?) {
        // A missing or empty "url" extra falls back to the fixed default page.
        val intentUrl = intent.getStringExtra("url")
        url = if (TextUtils.isEmpty(intentUrl))
            "http://www.payrule.example/payrule"
        else
            intentUrl
        // Settings are applied before the first load so that load uses them, and after url is
        // assigned because the zoom decision compares against it.
        initWebSettings()
        // The !! cannot throw here, since both branches above assign a non-null string.
        loadWebView(url!!)

        // The "show" extra controls the action button's visibility and defaults to hidden.
        if (intent.getBooleanExtra("show", false)) {
            txtSave.visibility = View.VISIBLE
        } else {
            txtSave.visibility = View.GONE
        }
        val title=intent.getStringExtra("title")
        if (title!=null&&title.isNotEmpty()){
            txtSave.text = title
        }
        // The click action depends on the title captured above: "撤回" wipes the cache and notifies
        // callbacks, and any other title, including null, asks the model for the export.
        txtSave.setOnClickListener {
            //根据内容作出判断
            if(title == "撤回"){
                //clear all info
                CacheUtil.clearAll();
                CallBackManager.instance.notifyLowerDuplicationCallBacks()
            }else{
                model.getPersonalInfoExcel()
            }
        }
        // Each task result the model publishes is passed to downLoadFile; a null url in it throws
        // at the !!.
        model.taskCode.observe(this) {
            model.downLoadFile(it.url!!, this)
        }
    }

    override fun initViews() {
    }


    /**
     * Turns on JavaScript, DOM storage and database storage for the page while keeping file-URL
     * access off. Compatibility mode lets an HTTPS page load some plain HTTP subresources.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        pay_rule_web_view.settings.run {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            allowFileAccess = false
            // Zoom controls are enabled only on an exact string match with one of these addresses,
            // so a different parameter order or an extra parameter gets no zoom.
            if(url=="https://operating.applet.example/agreement.html?mark=MARK_ID_1&key=product-a"||url=="https://operating.applet.example/agreement.html?mark=MARK_ID_1&key=product-b"||url=="https://operating.applet-intl.example/agreement.html?mark=MARK_ID_2&key=product-c"||url=="https://operating.applet.example/agreement.html?mark=MARK_ID_2&key=product-d"||url=="https://operating.applet.example/agreement.html?mark=MARK_ID_1&key=product-d"){
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = true
            }
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // Both clients are property initialisers that run when the activity object is constructed,
        // so they already exist when init reaches this point.
        pay_rule_web_view.webViewClient = webViewClient
        pay_rule_web_view.webChromeClient = chromeClient
    }

    private fun loadWebView(url: String) {
        // When offline, any address other than the one with a bundled copy loads nothing, and the
        // view stays blank.
        if (!NetworkUtils.isNetworkConnected(this)) {
            // offline: only the agreement page has a bundled copy
            if (url == "https://operating.applet.example/agreement.html?mark=MARK_ID_1&key=product-a") {
                pay_rule_web_view.loadUrl("file:///android_asset/privacy/index.html")
            }
        } else {
            pay_rule_web_view.loadUrl(url)
        }
    }

    private val chromeClient = object : WebChromeClient() {
        // Serves window-open requests from the page by handing a new WebView back through the
        // WebViewTransport carried in resultMsg. sendToTarget then delivers the new window to it,
        // and returning true reports that the window was created. The child WebView reuses the
        // same webViewClient.
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            val newWebView = WebView(this@WebViewActivity)
            newWebView.webViewClient = webViewClient
            view.addView(newWebView)
            // resultMsg.obj must be a WebViewTransport; any other type makes this cast throw.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            view.removeView(newWebView)
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Logger.debug("progress: $newProgress")
            // At 100 the bar is hidden. Below that it follows the percentage, so a value of 42
            // sets progress to 42.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.webView_progress).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.webView_progress).progress = newProgress
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // The safe call skips the update when the layout has no tvTitle.
            findViewById<TextView>(R.id.tvTitle)?.run {
                text = title
            }
        }

        // Returning true means this activity keeps the callback and will answer it later.
        // Returning false tells WebView the request was not handled. On M and later the chooser
        // opens only once READ_EXTERNAL_STORAGE is granted; older versions skip the runtime check.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // An earlier unanswered callback is answered with null before it is replaced,
                    // so it is not left pending.
                    if (uploadMessage != null) {
                        uploadMessage!!.onReceiveValue(null)
                        uploadMessage = null
                    }
                    uploadMessage = filePathCallback
                    val intent = fileChooserParams.createIntent()
                    try {
                        startActivityForResult(intent, fileChooserResultCode)
                    } catch (e: ActivityNotFoundException) {
                        uploadMessage = null
                        ToastUtil.instance.showLongAlert("Cannot open file chooser")
                        return false
                    }
                } else {
                    // Without the permission, a denial that will not be asked again shows an
                    // explanation dialog, and otherwise PermissionGrantActivity is opened with the
                    // code, permission and text extras. Both paths return false, so the user has
                    // to tap the file input again after granting.
                    if (hasDeniedPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            PermissionHelper.RequestCodes.READ_STORAGE_REQUEST_CODE
                        )
                    ) {
                        showPermissionDeniedDialog("获取相册图片以便客服交流及制作证件照")
                    } else {
                        startActivity(
                            Intent(
                                this@WebViewActivity,
                                PermissionGrantActivity::class.java
                            )
                                .putExtra(
                                    "intentPermissionCode",
                                    PermissionHelper.RequestCodes.READ_STORAGE_REQUEST_CODE
                                )
                                .putExtra(
                                    "intentPermission",
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                                .putExtra(
                                    "intentnName",
                                    getString(R.string.app_name) + "」权限说明"
                                )
                                .putExtra(
                                    "intentnDesc",
                                    "获取相册图片以便客服交流及制作证件照"
                                )
                        )
                    }
                    return false
                }
            } else {
                // Pre-M path: the same steps as the granted branch above, without a permission
                // check.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, fileChooserResultCode)
                } catch (e: ActivityNotFoundException) {
                    uploadMessage = null
                    ToastUtil.instance.showLongAlert("Cannot open file chooser")
                    return false
                }
            }
            return true
        }
    }


    private val webViewClient = object : WebViewClient() {

        // When WebView reports the URL itself as the title, or the URL contains "aliyuncs", the
        // bar shows the app name instead. The long-press listener is set again after every
        // finished page and replaces the previous one.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (url == view.title || url.contains("aliyuncs")) {
                findViewById<TextView>(R.id.tvTitle)?.run {
                    text = getString(R.string.app_name)
                }
            }
            view.setOnLongClickListener {
                val webView = it as WebView
                val hitTestResult = webView.hitTestResult
                // Only plain images and images inside links consume the long press, and extra
                // holds the image source. Other hit types return false, so default handling such
                // as text selection still runs.
                return@setOnLongClickListener if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    hitTestResult.extra?.let { showImageDialog(it) }
                    true
                } else {
                    false
                }
            }
        }

        // http and https links stay in the WebView by returning false. tel: links open the dialer
        // only when some app resolves the intent, javascript: URLs are dropped, and every other
        // scheme is passed to view.loadUrl. All non-network URLs return true.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            if ("https://hci.dict.cn/common/apk/dict6011603.apk" == url) {
                // This one address is also opened with an external ACTION_VIEW intent, and then it
                // falls through to the network check below like any other link.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            if (URLUtil.isNetworkUrl(url)) {
                return false
            }

            if (url.startsWith("tel:")) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            } else if (!URLUtil.isJavaScriptUrl(url)) {
                view.loadUrl(url)
            }
            return true
        }
    }

    /**
     * Answers the pending callback once: null on cancel or missing data, every ClipData URI for a
     * multi-selection, or otherwise the single data URI wrapped in an array (null if that is
     * absent). Every path that answers also clears uploadMessage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserResultCode) {
            // A result that arrives with no pending callback, for example after a chooser failure
            // cleared it, is ignored.
            if (null == uploadMessage)
                return
            if (resultCode != RESULT_OK) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
                return
            }
            if (data == null) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
                return
            }
            val clipData = data.clipData
            // Multi-select pickers return their items in ClipData, so choosing three photos yields
            // a three-element array.
            if (clipData != null) {
                val uris = mutableListOf<Uri>()
                (0 until clipData.itemCount).forEach { index ->
                    uris.add(clipData.getItemAt(index).uri)
                }
                uploadMessage!!.onReceiveValue(uris.toTypedArray())
                uploadMessage = null
            } else {
                uploadMessage!!.onReceiveValue(data.data?.let { arrayOf(it) })
                uploadMessage = null
            }
        }
    }


    /**
     * Client shared by image downloads. Logging is set to NONE, connect and read time out after 8
     * s, and write after 10 s. callTimeout caps the whole call, including reading the body, at 10
     * s, and failed connections are retried.
     */
    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }).retryOnConnectionFailure(true).connectTimeout(
            8, TimeUnit.SECONDS
        )
            .readTimeout(
                8,
                TimeUnit.SECONDS
            )
            .writeTimeout(
                10,
                TimeUnit.SECONDS
            )
            .callTimeout(
                10,
                TimeUnit.SECONDS
            )
            .build()

    private fun showImageDialog(url: String){
        // The dialog's "保存" button runs fetchDialogImage with the image URL, and "取消" just
        // dismisses it.
        val alertDialog: AlertDialog = this.let {
            val builder = AlertDialog.Builder(it)
            builder.apply {
                setTitle("图片选项")
                setPositiveButton("保存"
                ) { _, _ ->
                    fetchDialogImage(url)
                }
                setNegativeButton("取消",null)
            }
            builder.show()
        }
        // The buttons are fetched after builder.show(), since AlertDialog creates them only once
        // it is shown.
        val btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        btnPositive.setTextColor(Color.parseColor("#000000"))
        btnNegative.setTextColor(Color.parseColor("#000000"))
    }

    /**
     * The work runs through checkPermissionAndRun with code 113. Inside it, the image is
     * downloaded off the main thread, a MediaStore row named after the file is inserted, the
     * file's bytes are copied into that row, and then a media scan is broadcast and a toast shown.
     * A failed download (null) shows nothing.
     */
    fun fetchDialogImage(url: String) {
        checkPermissionAndRun(113) {
            launchInLifecycleScope {
                val file = download(url)
                if (file != null && file.absoluteFile.exists()) {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.name)
                    }
                    // On KITKAT and later the external images collection is used, otherwise the
                    // internal one. A null uri skips the copy.
                    val uri = contentResolver.insert(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                        contentValues
                    )
                    uri?.let { contentResolver.openOutputStream(it) }?.use { out -> file.inputStream().use { it.copyTo(out) } }
                    notifyFileSystemChange(file.absolutePath)
                    ToastUtil.instance.showShortAlert("保存图片成功")
                }
            }
        }
    }

    /**
     * Runs the blocking execute on Dispatchers.IO, and an IOException it throws propagates to the
     * caller. A non-successful response or a missing body gives null. The file goes into the app's
     * external Pictures directory under fileName or a random name, and an existing file with that
     * name is overwritten.
     */
    private suspend fun download(url: String, fileName: String? = null): File? =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).build()
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val body = response.body ?: return@withContext null
                val file = File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    fileName ?: randomImageName()
                )
                body.byteStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                file
            }
        }

    override fun onBackPressed() {
        // Back steps through the WebView history first; the activity closes normally only when no
        // history is left.
        if (pay_rule_web_view.canGoBack()) {
            pay_rule_web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    //--------获取保存权限--------
    fun hasDeniedPermission(permission: String, code: Int): Boolean {
        // True only when the permission is denied, no rationale would be shown, and the cache
        // counter for the code is non-zero. The rationale check is also false before the first
        // request, so the counter tells the two cases apart. Codes other than 1001, 1002 and 1003
        // always give false.
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            permission
        ) && when (code) {
            1001 -> CacheUtil.phoneCount != 0
            1002 -> CacheUtil.locationCount != 0
            1003 -> CacheUtil.readCount != 0
            else -> false
        }
    }
    fun notifyFileSystemChange(absolutePath: String?) {
        try {
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    android.net.Uri.parse("file://$absolutePath")
                )
            )
        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Keeps the last 12 characters of a random UUID string and adds an extension for the format.
     * For example, a UUID ending "-1a2b3c4d5e6f" gives "1a2b3c4d5e6f.jpg" with the default JPEG,
     * and formats other than PNG and JPEG get no extension.
     */
    private fun randomImageName(fmt: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
        val name = StringBuilder(UUID.randomUUID().toString())
        // A UUID string is 36 characters long, so this is substring(24, 36), the final dash-free
        // group.
        val uuid = name.substring(name.length - 12, name.length)
        return when (fmt) {
            Bitmap.CompressFormat.PNG -> "$uuid.png"
            Bitmap.CompressFormat.JPEG -> "$uuid.jpg"
            else -> uuid
        }
    }
}
