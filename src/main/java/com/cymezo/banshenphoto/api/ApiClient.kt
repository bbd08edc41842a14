/*
 * Builds the network stack once and shares it: two lazily made OkHttp clients feed two Retrofit
 * instances, one for the server API behind HttpService and one for storage transfers behind
 * OssService, both on the same base URL. Reading httpService or ossService first builds its
 * Retrofit and client. schedulersTransformer moves Rx work onto a shared cached thread pool and
 * delivers results on the Android main thread.
 */
package com.cymezo.banshenphoto.api

import com.cymezo.banshenphoto.base.AppConfig
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ApiClient {

    val instance get() = this

    /**
     * The server's base URL: the system property `api.base.url` where a run sets one (the stand-in
     * server), else the app's own server.
     */
    private val baseUrl: String = System.getProperty("api.base.url") ?: "https://server.example/api/V2/"

    /**
     * In milliseconds. It is read only when each client is first built, so a later change would
     * not reach a client already made.
     */
    private var timeout: Long = 30_000

    /**
     * okHttp 网络日志拦截器
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        // The header interceptor runs before this one, so logged requests carry the user key; its
        // value is masked in the log.
        redactHeader("User-Key")
    }

    /**
     * okHttp 实例化, 使用 lazy 可以保证只有在第一次使用时才真正被初始化
     * lazy 默认是 synchronized, 线程安全的, 要求这多线程本次同一时间只能有一次初始化, 其他线程都等待初始化结束后再获取已初始化的变量.
     */
    private val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient().newBuilder().run {
            // Added before the logging interceptor, so OkHttp runs it first and the log shows the
            // finished headers.
            addInterceptor(createHeaderInterceptor())
            connectTimeout(timeout, TimeUnit.MILLISECONDS)
            readTimeout(timeout, TimeUnit.MILLISECONDS)
            writeTimeout(timeout, TimeUnit.MILLISECONDS)
            // A failed connection is reported to the caller instead of being retried by OkHttp.
            retryOnConnectionFailure(false)
            addInterceptor(loggingInterceptor)
            build()
        }
    }

    /**
     * retrofit 实例化, 使用 lazy 可以保证只有在第一次使用时才真正被初始化
     * lazy 默认是 synchronized, 线程安全的, 要求这多线程本次同一时间只能有一次初始化, 其他线程都等待初始化结束后再获取已初始化的变量.
     */
    private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // No call adapter is added, so HttpService methods return Call or are suspend functions.
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * 给网络请求增加公共部分
     */
    private fun createHeaderInterceptor(): Interceptor = Interceptor { addHeaders(it) }

    private fun addHeaders(chain: Interceptor.Chain): okhttp3.Response =
            chain.proceed(chain.request().newBuilder().run {
                addHeader("App-Key", "YOUR_APP_KEY")
                addHeader("Client-Type", "huawei")
                // Read on every request, so a key stored in AppConfig later reaches the next
                // request without rebuilding the client.
                addHeader("User-Key", AppConfig.userKey)
                addHeader("Software-Version", "3.1.8")
                addHeader("Content-Type", "application/json")
                addHeader("Accept", "application/json")
                addHeader("Connection", "close")
                build()
            })

    /**
     * 线程池, 用于 Rx 订阅的线程
     */
    val executor: Executor = Executors.newCachedThreadPool()

    /**
     * 接口单例
     */
    @get:JvmName("httpService")
    val httpService: HttpService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(HttpService::class.java)
    }

    /**
     * The JvmName on the property getter frees this name on the JVM; both return the same lazily
     * made instance.
     */
    fun getHttpService() = httpService

    /**
     * 在线程池中订阅, 在主线程中观察
     */
    private fun <T> applySchedulers(observable: Observable<T>): ObservableSource<T> =
        observable.subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread())


    fun <T> schedulersTransformer(): ObservableTransformer<T, T> {
        // Use with compose(): subscription work runs on the cached pool, which reuses idle threads
        // and adds more as needed, and results come back on the main thread.
        return ObservableTransformer { upstream -> applySchedulers(upstream) }
    }


    /**
     * OSS 专用
     */
    private val okHttpClientOSS: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Carries no header interceptor and keeps OkHttp's default retry on connection failure.
        OkHttpClient().newBuilder().run {
            connectTimeout(timeout, TimeUnit.MILLISECONDS)
            readTimeout(timeout, TimeUnit.MILLISECONDS)
            writeTimeout(timeout, TimeUnit.MILLISECONDS)
            addInterceptor(loggingInterceptor)
            build()
        }
    }

    /**
     * OSS 专用
     */
    private val retrofitOSS: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The RxJava2 adapter here lets OssService return Observable as well as Call.
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientOSS)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * OSS 专用
     */
    val ossService: OssService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofitOSS.create(OssService::class.java)
    }

}
