/*
 * Fetches an image URL with up to three tries and writes the bytes to the download directory. It
 * then tells the file system about the new file and returns it, or null when no try succeeds. It
 * uses the activity's OkHttp client, and execute() blocks the calling thread.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.FileUtil
import okhttp3.Request
import java.io.File

private suspend fun WebViewActivity.DownloadImageCoroutine(url: String, fileName: String?): File? {
    val request = Request.Builder()
        .get()
        .url(url)
        .build()
    var bytes: ByteArray? = null
    for (i in 0..2) {
        // Once bytes is set, later passes do nothing, so an exception while writing the file is
        // not retried.
        if (bytes == null) {
            try {
                val response = getOkHttpClient(this).newCall(request).execute()
                if (response.isSuccessful) {
                    bytes = response.body?.bytes()
                    if (bytes != null) {
                        // The extension is png only if the URL contains ".png", otherwise jpg; a
                        // null fileName falls back to getDefaultFileName().
                        val file = File(FileUtil.getDownloadDirectory(), "${fileName ?: getDefaultFileName()}.${if (url.contains(".png")) "png" else "jpg"}")
                        file.writeBytes(bytes)
                        this.notifyFileSystemChange(file.absolutePath)
                        return file
                    }
                }
                response.body?.close()
            } catch (e: Exception) {
                continue
            }
        }
    }
    return null
}
