/*
 * Gson type token for ApiResponse<PAV3Config>, used when parsing the stored copy after HTTP
 * failure.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.PAV3Config
import com.google.gson.reflect.TypeToken

class PAV3ConfigFailureTypeToken : TypeToken<ApiResponse<PAV3Config>>()
