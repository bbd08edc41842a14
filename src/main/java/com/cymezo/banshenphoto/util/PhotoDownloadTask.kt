/*
 * Downloads an order's network photo URLs into a public picture folder and reports progress and
 * completion through callbacks. prepare maps each URL to a save name from the order's main, print
 * and extra lists, then execute launches one coroutine per entry in the activity's lifecycle
 * scope, so the downloads stop when the activity is destroyed. Each coroutine fetches the bytes on
 * the IO dispatcher with up to three attempts, writes the file and asks the media scanner to index
 * it. Back on the main thread it updates shared counters, and after the last entry a toast sums up
 * the failures and onComplete runs.
 */
package com.cymezo.banshenphoto.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 照片下载任务
 *
 */
class PhotoDownloadTask(private val activity: FragmentActivity) {
    /**
     * Keyed by URL, so a URL listed more than once is downloaded once, under the name assigned
     * last.
     */
    private var urlNames: MutableMap<String, String> = mutableMapOf()
    private val jobs: MutableSet<Job> = mutableSetOf()
    var onProgress: ((Float) -> Unit)? = null
    var onComplete: (() -> Unit)? = null

    /**
     * 记录照片下载链接和保存名并开始下载
     */
    fun prepare(orderInfo: InfoOrderEle) {
        // Clearing first makes a second prepare call replace the previous order's entries instead
        // of adding to them.
        urlNames.clear()
        for ((index, url) in orderInfo.url.withIndex()) {
            if (URLUtil.isNetworkUrl(url)) {
                // Main photos get names like <spec_name>_1_<12 chars>.jpg with a 1-based index.
                // Entries that fail URLUtil.isNetworkUrl are skipped.
                urlNames[url] = "${orderInfo.spec_name}_${index.inc()}_${randomFileName()}"
            }
        }
        orderInfo.url_print?.let { photos ->
            for ((index, url) in photos.withIndex()) {
                if (URLUtil.isNetworkUrl(url)) {
                    urlNames[url] = "${orderInfo.spec_name}${index.inc()}_${randomFileName()}"
                }
            }
        }
        // Only extras of type extra_photo or high_definition are queued, and any other type is
        // ignored.
        orderInfo.url_extra?.let { urlExtra ->
            urlExtra.forEach { extra ->
                if (extra.type == "extra_photo") {
                    extra.urls?.also { photos ->
                        for ((index, url) in photos.withIndex()) {
                            if (URLUtil.isNetworkUrl(url)) {
                                urlNames[url] = "${orderInfo.spec_name}${index.inc()}_${randomFileName()}"
                            }
                        }
                    }
                } else if (extra.type == "high_definition") {
                    extra.urls?.also { photos ->
                        for ((index, url) in photos.withIndex()) {
                            if (URLUtil.isNetworkUrl(url)) {
                                urlNames[url] = "${orderInfo.spec_name}${index.inc()}_${randomFileName()}"
                            }
                        }
                    }
                }
            }
        }
        execute()
    }

    /**
     * 执行下载
     */
    private fun execute() {
        var successCount = 0
        var failCount = 0
        jobs.clear()
        // With nothing queued, completion fires at once, because no coroutine would reach the
        // completion check.
        if (urlNames.isEmpty()) onComplete?.invoke()
        urlNames.entries.forEach {
            // lifecycleScope runs on the main thread, so the counter updates after download
            // returns happen one at a time without locking.
            jobs += activity.lifecycleScope.launch {
                val file = download(it.key, it.value)
                // successCount counts every finished entry, failed or not, so it reaches
                // urlNames.size exactly once. With 4 entries, the third to finish reports 0.75.
                successCount++
                if (file == null) {
                    failCount++
                }

                onProgress?.invoke(successCount.toFloat() / urlNames.size)
                if (successCount == urlNames.size) {
                    showSaveResult(failCount)
                    onComplete?.invoke()
                }
            }
        }
    }

    /**
     * 下载图片
     */
    private suspend fun download(url: String, photoName: String? = null): File? {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .get()
                .url(url)
                .build()
            var downloadCount = 0
            var fileBytes: ByteArray? = null
            // Allows up to three attempts. A non-success status, a null body or a thrown exception
            // leads to another try, and after the third attempt the method returns null.
            while (downloadCount < 3 && fileBytes == null) {
                downloadCount++
                try {
                    val responseHttp = httpClient.newCall(request).execute()
                    if (responseHttp.isSuccessful) {
                        fileBytes = responseHttp.body?.bytes()
                        if (fileBytes != null) {
                            // The extension follows the URL: the name "x_1_abc.jpg" becomes
                            // "x_1_abc.png" for a URL containing ".png" and stays "x_1_abc.jpg"
                            // otherwise.
                            val fileName =
                                (photoName ?: randomFileName()).removeSuffix(".jpg") + "." + if (url.contains(".png")) "png" else "jpg"
                            val file = File(downloadSaveDir, fileName)
                            file.writeBytes(fileBytes)
                            notifyFileSystemChange(file)
                            return@withContext file
                        }
                    }
                    // Closes the body of an unsuccessful response before the next attempt. A
                    // successful body was already consumed by bytes().
                    responseHttp.body?.close()
                } catch (e: Exception) {
                    Log.e(TAG, "download: ", e)
                }
            }
            return@withContext null
        }
    }

    private fun randomFileName(format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
        UUID.randomUUID().toString().let {
            val suffix = when (format) {
                Bitmap.CompressFormat.PNG -> ".png"
                Bitmap.CompressFormat.JPEG -> ".jpg"
                else -> ""
            }
            // Keeps the last 12 characters of the UUID string, which are its final hexadecimal
            // group, and appends the extension for the format.
            return it.substring(it.length - 12, it.length) + suffix
        }
    }

    /**
     * 跳出当前launcher，到设置界面
     */
    private fun openAppSettings() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "setting: ", e)
        }
    }

    private fun showSaveResult(failCount: Int) {
        // Zero failures shows the save folder, failure on every entry takes the second branch, and
        // a partial failure shows the folder with the failure count.
        when (failCount) {
            0 -> {
                ToastUtil.instance.showLongNotice("照片已经保存至${downloadSaveDir}")
            }

            urlNames.size -> {
                ToastUtil.instance.showLongMessage("")
            }

            else -> {
                ToastUtil.instance.showLongAlert("${downloadSaveDir}${failCount}")
            }
        }
    }

    /**
     * 取消下载
     */
    fun cancelDownloads() {
        // Cancelled coroutines never reach the completion check, so a cancelled batch gets no
        // onComplete call unless it had already run.
        for (job in jobs) {
            try {
                if (job.isActive) {
                    job.cancel()
                }
            } catch (e: Exception) {
                Log.e(TAG, "cancel: ", e)
            }
        }
        jobs.clear()
    }

    fun notifyFileSystemChange(file: File) {
        try {
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$file")))
        } catch (e: Exception) {
            Log.e(TAG, "notifyFileSystemChange: ", e)
        }
    }

    companion object {
        private const val TAG = "PhotoDownloadTask"
        /**
         * One client is shared by all instances. The 8-second call timeout bounds each whole
         * attempt, and retryOnConnectionFailure lets OkHttp retry some connection failures inside
         * one attempt.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder().also {
            it.addInterceptor(HttpLoggingInterceptor().also {
                it.level = HttpLoggingInterceptor.Level.NONE
            })
            it.retryOnConnectionFailure(true)
            it.callTimeout(8, TimeUnit.SECONDS)
            it.connectTimeout(8, TimeUnit.SECONDS)
            it.writeTimeout(10, TimeUnit.SECONDS)
            it.readTimeout(10, TimeUnit.SECONDS)
        }.build()

        /**
         * Chosen once per process: DCIM/Camera if it exists, else DCIM, else Pictures, else
         * Downloads, and finally the app's own external pictures folder.
         */
        val downloadSaveDir: File by lazy {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).let { dir ->
                if (dir.exists()) {
                    File(dir, "Camera").let { cameraDir ->
                        if (cameraDir.exists()) {
                            return@lazy cameraDir
                        }
                        return@lazy dir
                    }
                }
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).also { dir ->
                    if (dir.exists()) {
                        return@lazy dir
                    }
                }
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).also { dir ->
                    if (dir.exists()) {
                        return@lazy dir
                    }
                }
                APP.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            }
        }
    }

}
