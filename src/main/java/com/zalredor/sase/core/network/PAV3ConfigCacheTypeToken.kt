/*
 * Gson type token for ApiResponse<PAV3Config>, used to parse the locally cached config.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.PAV3Config
import com.google.gson.reflect.TypeToken

class PAV3ConfigCacheTypeToken : TypeToken<ApiResponse<PAV3Config>>()
