/*
 * Sends and fetches files at full addresses given per call; the base URL is set aside whenever an
 * absolute URL is passed.
 */
package com.cymezo.banshenphoto.api

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 与 OSS 存储相关的接口
 * OSS（Object Storage Service 对象存储）
 */
interface OssService {

    @PUT
    fun putFile(@Url uploadUrl: String, @Body body: RequestBody): Call<ResponseBody>

    /**
     * The Observable emits the full Response, so callers must check the status code themselves.
     */
    @PUT
    fun putFileRx(@Url uploadUrl: String, @Body body: RequestBody): Observable<Response<ResponseBody>>

    /**
     * The body is not buffered, so callers must read and close it.
     */
    @GET
    @Streaming
    fun getStreamingFile(@Url downloadUrl: String): Call<ResponseBody>

}
