/*
 * Runs ViewModel work in viewModelScope, so it is cancelled when the ViewModel is cleared. Both
 * launch overloads catch any Exception thrown by the block and log it with tag. The first overload
 * then posts timeoutMessage to error for observers. The second passes the exception to a
 * caller-supplied handler. readBytes reads the whole content of a Uri on the IO dispatcher through
 * the openInputStream extension, and returns null on any failure.
 */
package com.cymezo.banshenphoto.base

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.util.Logger
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel : ViewModel() {

    val error = MutableLiveData<String>()

    var tag: String = this::class.java.simpleName

    val timeoutMessage: String = "网络超时,请重试"

    val networkErrorMessage: String = "网络连接错误，请检查网络后重试"

    /**
     * 通用异常处理与默认错误上报
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Logger.errorWithThrowable(tag, e)
                // Every exception, whatever its cause, is reported with the timeout text. setValue
                // is allowed here because viewModelScope runs on the main dispatcher.
                error.value = timeoutMessage
            }
        }
    }

    /**
     * 自定义错误处理
     */
    fun launch(block: suspend CoroutineScope.() -> Unit, error: (e: Exception) -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                Logger.errorWithThrowable(tag, e)
                // The parameter named error shadows the LiveData field, so this calls the caller's
                // handler and leaves the LiveData untouched.
                error(e)
            }
        }
    }

    fun Uri.openInputStream(): InputStream? =
            try {
                val contentResolver = APP.instance.contentResolver
                // When openInputStream returns null, this falls back to a read-only asset file
                // descriptor. Any throwable yields null.
                contentResolver.openInputStream(this)
                        ?: contentResolver.openAssetFileDescriptor(this, "r")?.createInputStream()
            } catch (e: Throwable) {
                null
            }

    suspend fun readBytes(uri: Uri) = withContext(Dispatchers.IO) {
        try {
            // use closes the stream even if reading fails, and the entire content is held in
            // memory as one ByteArray.
            uri.openInputStream()?.use { it.readBytes() }
        } catch (e: Throwable) {
            null
        }
    }
}
