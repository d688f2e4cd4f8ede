/*
 * Fetches the user attributes for this device from the server and keeps the last successful raw
 * response in shared preferences under "user_attr_key". The cached response is read first, and its
 * data_version is sent so the server can reply that nothing has changed. A successful reply with
 * code 0 either returns the cached data or replaces the cache with the new body. An HTTP failure
 * or a non-zero code returns the cached data instead, and throws only when nothing is cached.
 */
package com.zalredor.sase.core.network

import android.content.Context
import com.zalredor.sase.anutil.AppConstants
import com.zalredor.sase.anutil.DeviceId
import com.zalredor.sase.anutil.GsonHelper
import com.zalredor.sase.anutil.Logger
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.model.http.ApiResponse
import com.google.gson.Gson
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Runs on Dispatchers.IO because execute() blocks the calling thread, and returns the attribute
 * data serialized back to a JSON string.
 */
internal suspend fun SaseHttp.updateUserAttr(webServer: String, accessToken: String, is_first: Boolean, deviceJson: String): String = withContext(Dispatchers.IO) {
    // "https:" is prefixed to webServer, so an unparseable result makes toHttpUrlOrNull return
    // null and the !! throw.
    val url = ("https:"+webServer).toHttpUrlOrNull()!!.newBuilder()
    url.encodedPath("/api/agent/v1/attributes")

    val sp = SaseClient.app.applicationContext.getSharedPreferences(AppConstants.CONFIG_SP_NAME, Context.MODE_PRIVATE)
    val current = sp.getString("user_attr_key", null)
    val type = UpdateUserAttrTypeToken().type
    var attrVersion : String = ""
    var userAttr : String = ""
    // With no cache or an empty cache, attrVersion and userAttr stay "", so no data_version is
    // sent.
    if(current != null && current != "") {
        val api_response = Gson().fromJson<ApiResponse<Any>>(current, type)
        attrVersion = api_response.data_version
        userAttr = GsonHelper().toJson(api_response.data)
    }
    // Only ask for changes since the cached version when this is not the first request
    if(attrVersion != "" && !is_first){
        url.addQueryParameter("data_version", attrVersion)
    }
    val userattrurl = url.build()
    val deviceId = DeviceId(SaseClient.app.applicationContext)
    val JSON = "application/json; charset=utf-8".toMediaType()
    val requestBody: RequestBody = deviceJson.toRequestBody(JSON)
    val request = Request.Builder()
        .url(userattrurl)
        .addHeader("DevSn", deviceId.getDeviceId())
        .addHeader("OsType","android")
        .addHeader("Authorization","Bearer $accessToken")
        .post(requestBody)
        .build()
    Logger.info("SaseHttp", "updateUserAttr response:" +"url: "+userattrurl)

    httpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            // The failure is reported before falling back, so it is recorded even when cached data
            // hides it from the caller.
            Sentry.captureException(Throwable(response.message))
            // Fall back to the cached attributes
            val current1 = sp.getString("user_attr_key", null)
            if(current1 != null && current1 != "") {
                val api_response1 = Gson().fromJson<ApiResponse<Any>>(current1, type)
                val attr_result = GsonHelper().toJson(api_response1.data)
                return@withContext attr_result
            }else{
                throw Exception()
            }
        }

        // The raw body string is what gets cached, so later reads parse it with the same type
        // token.
        val body = response.body!!.string()
        val api_response = Gson().fromJson<ApiResponse<Any>>(body, type)
        if(api_response.code == 0){
            if(api_response.data_not_changed) {
                // The server says the data is unchanged, so the data read from the cache at the
                // start is returned.
                return@withContext userAttr
            }else{
                val sp_editor = SaseClient.app.applicationContext.getSharedPreferences(AppConstants.CONFIG_SP_NAME, Context.MODE_PRIVATE).edit()
                sp_editor.putString("user_attr_key", body).apply()
                val result = GsonHelper().toJson(api_response.data)
                return@withContext result
            }
        }else{
            // A non-zero API code takes the same path as an HTTP failure: report it, then serve
            // the cached data or throw.
            Sentry.captureException(Throwable(response.message))
            // Fall back to the cached attributes
            val current = sp.getString("user_attr_key", null)
            if(current != null && current != "") {
                val api_response = Gson().fromJson<ApiResponse<Any>>(current, type)
                val attr_result = GsonHelper().toJson(api_response.data)
                return@withContext attr_result
            }else{
                throw Exception()
            }
        }
    }
}
