/*
 * Builds the single InvoiceService on first use of httpService, over an HTTP client that adds app
 * and user headers to every request. The lazy chain runs from httpService to retrofit to
 * okHttpClient. The header interceptor reads the four key fields on each request, so values set
 * before or after the first call both reach later requests.
 */
package invoice.net.client

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    /**
     * Retrofit needs a base URL ending in "/"; the relative paths in InvoiceService resolve under
     * V2/. The system property `api.base.url`, where a run sets one (the stand-in server), replaces it.
     */
    private val baseUrl = System.getProperty("api.base.url") ?: "https://api.service-host.example/api/V2/"
    private const val timeoutSeconds = 15L

    var userKey: String = ""
    var softwareVersion: String = ""
    var appKey: String = ""
    var clientType: String = ""

    /**
     * Being lazy, this reads okHttpClient only on first service use, and SYNCHRONIZED keeps it to
     * one instance across threads.
     */
    private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OkHttpClient.Builder() // 添加头部
            .addInterceptor(headerInterceptor)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS) // 失败重连
            .retryOnConnectionFailure(true)
            .build()
    }

    val httpService: InvoiceService by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
        retrofit.create(InvoiceService::class.java)
    }

    val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * This is a getter, so each read builds a new interceptor; only the okHttpClient builder reads
     * it, once.
     */
    private val headerInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("App-Key", appKey)
                .addHeader("Client-Type", clientType)
                .addHeader("User-Key", userKey)
                .addHeader("Software-Version", softwareVersion)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Connection", "close")
                .build()
            // Continues the call with the rebuilt request; the original chain request is not sent.
            chain.proceed(request)
        }
}
