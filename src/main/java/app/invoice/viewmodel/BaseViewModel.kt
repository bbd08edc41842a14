/*
 * Gives each view model a launch helper that runs a suspending block in viewModelScope, so the
 * work is cancelled when the view model is cleared and thrown exceptions become an error message
 * instead of a crash.
 */
package app.invoice.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    val error = MutableLiveData<String>()

    private val className = this.javaClass.name

    protected fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) = viewModelScope.launch(context, start) {
        try {
            block.invoke(this)
        } catch (e: Exception) {
            // The message may be null, and observers then receive a null error.
            error.value = e.message
            Log.e(className, "launch: ", e)
        }
    }

}
