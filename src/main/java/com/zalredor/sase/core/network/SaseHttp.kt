/*
 * Sends the VPN service's server requests: the global and PA v3 config fetches, the device facts,
 * and the app status report. The suspending fetches move to the IO dispatcher and hand off to
 * request objects, while updateAppStatus builds its own request here. deviceBody feeds both
 * collectionData and the status report.
 */
package com.zalredor.sase.core.network

import android.content.Context
import com.zalredor.dtdataengine.body.TerminalStatusBody
import com.zalredor.dtdataengine.utils.SSLSocketClient
import com.zalredor.sase.anutil.AppConstants
import com.zalredor.sase.anutil.DeviceUtil
import com.zalredor.sase.core.State
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.GlobalConfig
import com.zalredor.sase.core.model.http.PAV3Config
import com.zalredor.sase.core.model.http.TerminalStatusResp
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The service's requests to the server. The suspending ones run on the IO dispatcher, since the
 * helpers they call block on execute().
 */
object SaseHttp {
    /**
     * Built for each use, so the "ignore_ssl" setting in the "config" prefs applies at once, as in
     * the UI's RetrofitUtil.
     */
    val httpClient: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            val config = SaseClient.app.getSharedPreferences("config", Context.MODE_PRIVATE)
            // When the setting is on, the client uses SSLSocketClient's socket factory, its first
            // trust manager and its hostname verifier. Otherwise the builder keeps its defaults.
            if (config.getBoolean(AppConstants.IGNORE_SSL_KEY, false)) {
                builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()[0])
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            }
            return builder.build()
        }

    /**
     * The arguments reach the fetcher as domain, first, token, an order that differs from this
     * signature.
     */
    suspend fun getGlobalConfigs(apiDomain: String, token: String, first: Boolean): GlobalConfig =
        withContext(Dispatchers.IO) { GetGlobalConfigsCoroutine(apiDomain, first, token).fetch() }

    /**
     * The fetcher receives url, first, deviceData, token, in that order.
     */
    suspend fun getPAV3Config(url: String, token: String, first: Boolean, deviceData: String): PAV3Config =
        withContext(Dispatchers.IO) { PAV3ConfigCoroutine(url, first, deviceData, token).fetch() }

    /**
     * The device facts posted to the attributes and PA v3 endpoints.
     */
    suspend fun collectionData(): String = withContext(Dispatchers.IO) { Gson().toJson(deviceBody()) }

    /**
     * Reports the app's state the way the UI's status report does; blocks on execute().
     */
    fun updateAppStatus(apiDomain: String, token: String, state: State, paEnable: Boolean): ApiResponse<TerminalStatusResp> {
        // Starts from the same device facts as collectionData, then adds the report fields.
        val body = deviceBody().apply {
            heartBeatType = "normal"
            // Only granted items are listed. Location on without VPN permission gives
            // ["location"], and neither gives an empty list.
            permissions = listOfNotNull(
                "location".takeIf { DeviceUtil.isLocationEnabled(SaseClient.app) },
                "vpn".takeIf { DeviceUtil.hasVpnPermission(SaseClient.app) }
            )
            // The value is 1 only when PA is on and the VPN is Connected. Connecting, or Connected
            // with PA off, gives 0.
            paConnected = if (paEnable && state == State.Connected) 1 else 0
        }
        // Only the scheme is prefixed to apiDomain. A value that does not parse throws at !!.
        // encodedPath replaces any path the domain carried.
        val url = "https:$apiDomain".toHttpUrlOrNull()!!.newBuilder()
            .encodedPath("/innerApi/v1/spaController/terminal/ops/updateAppStatus").build()
        val request = Request.Builder()
            .url(url)
            .header("Cookie", "__Host-brizoo-token=$token")
            .header("OsType", "android")
            .post(Gson().toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // use closes the response even when parsing throws, and a missing body throws at !!. The
        // type token supplies the generic ApiResponse type for Gson.
        return httpClient.newCall(request).execute().use {
            Gson().fromJson(it.body!!.string(), UpdateAppStatusTypeToken().type)
        }
    }

    /**
     * Device facts are read anew on each call, so a changed local IP shows in the next request.
     */
    private fun deviceBody() = TerminalStatusBody().apply {
        hostName = DeviceUtil.getDeviceModel()
        appVersion = DeviceUtil.getAppVersionName(SaseClient.app)
        macAddress = DeviceUtil.getMacAddress(SaseClient.app)
        privateIp = DeviceUtil.getLocalIp()
        osVersion = DeviceUtil.getOsVersion()
    }
}
