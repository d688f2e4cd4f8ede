/*
 * Gson type token for ApiResponse<PAV3Config>, used when parsing the stored copy after nonzero
 * response codes.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.PAV3Config
import com.google.gson.reflect.TypeToken

class PAV3ConfigFallbackTypeToken : TypeToken<ApiResponse<PAV3Config>>()
