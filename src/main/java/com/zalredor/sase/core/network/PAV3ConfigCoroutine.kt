/*
 * Fetches the PA v3 configuration by POSTing the caller's user attributes to paUrl with a Bearer
 * token. It reads the cached response envelope from ConfigStore to get data_version and data. It
 * then picks between a versioned query and a defaultOnly query, and handles the reply much as the
 * global config fetch does. Unlike that fetch, an HTTP failure with nothing stored throws instead
 * of returning a default, and a nonzero code is not reported to Sentry. The call blocks the
 * calling thread.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.anutil.ConfigStore
import com.zalredor.sase.anutil.Logger
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.PAV3Config
import com.google.gson.Gson
import io.sentry.Sentry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * paUrl may already carry a query string; userAttr is sent verbatim as the JSON request body.
 */
class PAV3ConfigCoroutine(
    private val paUrl: String,
    private val first: Boolean,
    private val userAttr: String,
    private val token: String
) {
    /**
     * Fetches the PA v3 config from the server, falling back to the cached copy when the request fails.
     */
    fun fetch(): PAV3Config {
        val paV3Configs = ConfigStore.getPaV3Config(SaseClient.app.applicationContext)
        var dataVersion = ""
        var paV3Config: PAV3Config = PAV3Config()
        // A missing or empty cache leaves dataVersion "" and paV3Config as a new PAV3Config().
        if (paV3Configs != null && paV3Configs != "") {
            val configMType = PAV3ConfigCacheTypeToken().type
            val getPAV3ConfigCache = Gson().fromJson<ApiResponse<PAV3Config>>(paV3Configs, configMType)

            dataVersion = getPAV3ConfigCache.data_version
            paV3Config = getPAV3ConfigCache.data
        }


        val url = if (dataVersion != "" && !first) {
            if (paUrl.contains("?")) {
                paUrl + "&data_version=$dataVersion"
            } else {
                paUrl + "?data_version=$dataVersion"
            }
        } else {
            paUrl + (if (paUrl.contains("?")) "&" else "?") + "defaultOnly=true"
        }
        // The media type marks the body as UTF-8 JSON; its content is whatever string the caller
        // passed.
        val requestBody: RequestBody = userAttr.toRequestBody("application/json; charset=utf-8".toMediaType())


        val request: Request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .header("OsType", "android")
            .post(requestBody)
            .build()
        Logger.info("SaseHttp", "getPAV3Config response:url: $url,userAttr: $userAttr")
        // execute() blocks, and use closes the response on every branch.
        return SaseHttp.httpClient.newCall(request).execute().use {
            if (it.isSuccessful) {
                val configMType = PAV3ConfigBodyTypeToken().type

                val body = it.body!!.string()
                Logger.info("SaseHttp", "getPAV3Config response:body: $body")

                val resp_getPAV3Config = Gson().fromJson<ApiResponse<PAV3Config>>(body, configMType)

                if (resp_getPAV3Config.code == 0) {
                    // Server reported no change, so the cached data is returned without rewriting
                    // the store.
                    if (resp_getPAV3Config.data_not_changed) {
                        paV3Config
                    } else {
                        // The raw envelope is stored so the next call can read its data_version.
                        ConfigStore.setPaV3Config(SaseClient.app.applicationContext, body)
                        resp_getPAV3Config.data
                    }
                } else {
                    // The store is read again; nothing stored means a bare Exception reaches the
                    // caller.
                    var tempPAV3Configs = ConfigStore.getPaV3Config(SaseClient.app.applicationContext)
                    if (tempPAV3Configs == null || tempPAV3Configs == "") {
                        throw Exception()
                    } else {
                        Gson().fromJson<ApiResponse<PAV3Config>>(tempPAV3Configs, PAV3ConfigFallbackTypeToken().type).data
                    }
                }

            } else {
                // Non-2xx status codes are reported to Sentry, then the stored copy is returned or
                // an Exception is thrown.
                Sentry.captureException(Throwable(it.message))
                var tempPAV3Configs = ConfigStore.getPaV3Config(SaseClient.app.applicationContext)
                if (tempPAV3Configs == null || tempPAV3Configs == "") {
                    throw Exception()
                } else {
                    Gson().fromJson<ApiResponse<PAV3Config>>(tempPAV3Configs, PAV3ConfigFailureTypeToken().type).data
                }
            }
        }
    }

}
