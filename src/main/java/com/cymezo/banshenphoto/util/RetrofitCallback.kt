package com.cymezo.banshenphoto.util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 这个类实现了Retrofit的Callback接口，用于处理网络请求的响应。
 * 它允许开发者定义如何处理请求成功和失败的情况。
 *
 * @param onError 错误处理的回调函数，当请求失败时触发。
 * @param onResponse 成功处理的回调函数，当请求成功并收到响应时触发。
 */
class RetrofitCallback<T>(
    private val onError: (Call<T>, Throwable) -> Unit,
    private val onResponse: (Call<T>, T) -> Unit
) : Callback<T> {

    /**
     * 当网络请求出现错误时调用的回调函数。
     * @param call 原始的Retrofit调用实例。
     * @param t 表示请求失败的Throwable对象。
     */
    override fun onFailure(call: Call<T>, t: Throwable) = onError(call, t)

    /**
     * 当收到网络请求的响应时调用的回调函数。
     * @param call 原始的Retrofit调用实例。
     * @param response 网络响应实例。
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Non-2xx HTTP responses and successful responses with an empty body both go to onError.
        // The status code and error body are not passed on.
        if (!response.isSuccessful || null == response.body()) {
            onError(call, Throwable("系统错误"))
        } else {
            // The body cannot be null here because of the check above.
            onResponse(call, response.body()!!)
        }
    }
}
