/*
 * Retrofit callback for the repeated manufacture-status requests made for SaveViewModel. The
 * shared AtomicBoolean records that a final result was handled, so later responses from polls
 * still in flight are ignored once it is set. Unsuccessful or bodiless responses are only logged
 * and leave polling running.
 */
package com.cymezo.banshenphoto.ui.model

import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.util.Logger
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 轮询请求
 */
internal class PollingCallback(private val viewModel: SaveViewModel,
                              private val complete: AtomicBoolean) : Callback<ManufactureBean> {

    /**
     * Network failures are logged without setting complete, so a later poll can still deliver the
     * result.
     */
    override fun onFailure(call: Call<ManufactureBean>, t: Throwable) {
        Logger.errorWithThrowable(viewModel.tag, t)
    }

    override fun onResponse(call: Call<ManufactureBean>, response: Response<ManufactureBean>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()!!.let { body ->
                when (body.code) {
                    // Any final code records the result and ends polling; 482 means still running.
                    200 -> if (!complete.get()) {
                        // The result is published before complete is set and polling is cancelled.
                        viewModel.setManufactureResult(body)
                        complete.set(true)
                        viewModel.cancelPolling()
                    }
                    482 -> {
                    }
                    else -> if (!complete.get()) {
                        viewModel.setManufactureResult(body)
                        complete.set(true)
                        viewModel.cancelPolling()
                    }
                }
            }
        } else {
            Logger.errorWithThrowable(viewModel.tag, Throwable("系统错误"))
        }
    }
}
