package com.cymezo.banshenphoto.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.UriPhotoAdapter
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.util.Logger
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.toJsonRequestBody
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.await

/**
 * Feedback: a text and the photos picked from the album. The photos go to upload slots from
 * `multi_make_oss_url/{n}`, then the text and the photos' keys to `POST feedback`.
 */
class FeedbackActivity : BaseActivity() {

    private val photos: MutableList<Uri> = ArrayList()

    override fun contentView(): Int = R.layout.activity_feedback

    override fun init(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rvPhoto).adapter = UriPhotoAdapter(this, photos)
    }

    override fun initEvent() {
        findViewById<View>(R.id.tvAddPhoto).setOnClickListener {
            pickImage { uri, _ ->
                photos.add(uri)
                findViewById<RecyclerView>(R.id.rvPhoto).adapter?.notifyDataSetChanged()
            }
        }
        findViewById<View>(R.id.btSubmit).setOnDebouncedClickListener { submit() }
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showShort(getString(R.string.feedback_empty))
            return
        }
        showLoading()
        lifecycleScope.launch {
            try {
                val keys = upload(photos.toList())
                val bean = ApiClient.httpService.postFeedback(
                    toJsonRequestBody(mapOf("content" to content, "images" to keys))
                ).await()
                dismissLoading()
                bean.handleResponseCode({
                    ToastUtil.showShort(getString(R.string.feedback_sent))
                    finish()
                })
            } catch (e: Exception) {
                Logger.errorWithThrowable(tag, e)
                dismissLoading()
                ToastUtil.showShort(getString(R.string.feedback_failed))
            }
        }
    }

    /** PUTs each photo into its own upload slot and returns the slots' keys. */
    private suspend fun upload(uris: List<Uri>): List<String> {
        if (uris.isEmpty()) return emptyList()
        val slots = ApiClient.httpService.getMultiOssUrl(uris.size).await()
        val result = slots.result
        if (slots.code != 200 || result == null || result.size < uris.size) throw IOException(slots.error)
        uris.forEachIndexed { i, uri ->
            val bytes = withContext(Dispatchers.IO) {
                contentResolver.openInputStream(uri)?.use { it.readBytes() }
            } ?: throw IOException("cannot read $uri")
            ApiClient.ossService.putFile(result[i].url, bytes.toRequestBody()).await()
        }
        return result.take(uris.size).map { it.key }
    }
}
