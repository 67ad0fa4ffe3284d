package com.norsalix.art.request

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the content server API. The base URL is the system property "norsalix.baseUrl" (the
 * content server stand-in sets it when it starts) or [baseUrlOverride] when a caller set one.
 */
object RequestManager {
    /** Set by a caller to point the app elsewhere; wins over the system property. */
    @JvmStatic
    var baseUrlOverride: String? = null

    private var service: ContentService? = null
    private var serviceUrl: String? = null

    @JvmStatic
    fun getBaseUrl(): String = baseUrlOverride ?: System.getProperty("norsalix.baseUrl") ?: "http://127.0.0.1:8080/"

    @JvmStatic
    @Synchronized
    fun getService(): ContentService {
        val url = getBaseUrl()
        service?.takeIf { serviceUrl == url }?.let { return it }
        val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ContentService::class.java).also {
                service = it
                serviceUrl = url
            }
    }
}
