/*
 * Loads the global configuration from the server over HTTPS and keeps the last good response in
 * ConfigStore. It reads the cached response envelope, takes its data_version and data, and sends
 * the version back so the server can answer "not changed". On a code 0 reply it returns either the
 * cached data or the new data, storing the new raw body. On any other code or HTTP status it falls
 * back to the stored copy, throwing or using the earlier value when nothing is stored. The call
 * blocks the calling thread.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.anutil.ConfigStore
import com.zalredor.sase.anutil.Logger
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.GlobalConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.Sentry
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * first makes the request skip the cached version so the full config comes back; token is sent as
 * a Bearer credential.
 */
class GetGlobalConfigsCoroutine(private val domain: String, private val first: Boolean, private val token: String) {
    /**
     * Fetches the global configs from the server, falling back to the cached copy when the request fails.
     */
    fun fetch(): GlobalConfig {
        // Gson needs the full generic type ApiResponse<GlobalConfig>, which an anonymous TypeToken
        // subclass keeps despite erasure.
        val mType = object : TypeToken<ApiResponse<GlobalConfig>>() {}.type
        val globalConfigs = ConfigStore.getConfigKey(SaseClient.app.applicationContext)
        var dataVersion = ""

        var oldGlobalConfig = GlobalConfig()
        // Null and empty both mean no cache, so dataVersion stays "" and oldGlobalConfig stays a
        // new GlobalConfig().
        if (globalConfigs != null && globalConfigs != "") {

            val cachedConfigs = Gson().fromJson<ApiResponse<GlobalConfig>>(globalConfigs, mType)
            dataVersion = cachedConfigs.data_version
            oldGlobalConfig = cachedConfigs.data

        }

        // encodedPath replaces any path carried in domain; if the text does not parse as an HTTP
        // URL, toHttpUrlOrNull gives null and !! throws.
        val urlBuilder = "https:${domain}".toHttpUrlOrNull()!!.newBuilder()
            .encodedPath("/api/agent/v1/configs/brizoo")

        // With a cached version v7 and first false, the URL gains ?data_version=v7; otherwise no
        // version is sent.
        if (dataVersion != "" && !first) {
            urlBuilder.addQueryParameter("data_version", dataVersion)
        }

        val url = urlBuilder.build()


        Logger.info("SaseHttp", "getSaseConfigs: url:$url")
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .header("OsType", "android")
            .build()

        // execute() blocks, and use closes the response on every branch; IOExceptions from the
        // call are not caught here.
        return SaseHttp.httpClient.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body!!.string()
                Logger.info("SaseHttp", "getSaseConfigs response:body: ${body}")

                val remoteConfigs = Gson().fromJson<ApiResponse<GlobalConfig>>(body, mType)
                if (remoteConfigs.code == 0) {
                    if (remoteConfigs.data_not_changed) {
                        // Server reported no change, so the cached data is returned and the store
                        // is left as it is.
                        oldGlobalConfig
                    } else {
                        // The whole raw body is stored, not just data, because the next read
                        // parses it back as an ApiResponse envelope.
                        ConfigStore.setConfigKey(SaseClient.app.applicationContext, body)
                        remoteConfigs.data
                    }
                } else {
                    Sentry.captureException(Throwable(response.message))
                    // The store is read again here; if it is empty, a bare Exception reaches the
                    // caller.
                    val tempGlobalConfigs = ConfigStore.getConfigKey(SaseClient.app.applicationContext)
                    if (tempGlobalConfigs == null || tempGlobalConfigs == "") {
                        throw Exception()
                    }
                    Gson().fromJson<ApiResponse<GlobalConfig>>(tempGlobalConfigs, mType).data
                }
            } else {
                Sentry.captureException(Throwable(response.message))
                val tempGlobalConfigs = ConfigStore.getConfigKey(SaseClient.app.applicationContext)
                if (tempGlobalConfigs != null && tempGlobalConfigs != "") {
                    Gson().fromJson<ApiResponse<GlobalConfig>>(tempGlobalConfigs, mType).data
                } else {
                    Sentry.captureException(Throwable(response.message))
                    // No stored copy, so oldGlobalConfig is returned, which is a new
                    // GlobalConfig() unless the first read found one.
                    oldGlobalConfig
                }
            }
        }
    }

}
