package com.cymezo.banshenphoto.ui.model

import com.cymezo.banshenphoto.net.bean.ManufactureBean
import com.cymezo.banshenphoto.util.Logger
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 轮询请求
 */
private class PollingCallback(private val viewModel: SaveViewModel,
                              private val complete: Ref.BooleanRef,
                              otherViewModel: SaveViewModel) : Callback<ManufactureBean> {

    override fun onFailure(call: Call<ManufactureBean>, t: Throwable) {
        Logger.errorWithThrowable(viewModel.tag, t)
    }

    /**
     * complete is shared across responses, so only the first final body is applied and later ones
     * are ignored.
     */
    override fun onResponse(call: Call<ManufactureBean>, response: Response<ManufactureBean>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()!!.let { body ->
                when (body.code) {
                    // Only a 200 also cancels polling; other codes except 482 record the result
                    // without cancelling.
                    200 -> if (!complete.element) {
                        viewModel.setManufactureResult(body)
                        complete.element = true
                        viewModel.cancelPolling()
                    }
                    // 482 changes nothing and leaves complete false.
                    482 -> {
                    }
                    else -> if (!complete.element) {
                        viewModel.setManufactureResult(body)
                        complete.element = true
                    }
                }
            }
        } else {
            Logger.errorWithThrowable(viewModel.tag, Throwable("系统错误"))
        }
    }
}
