/*
 * Gson type token for ApiResponse<Any>, leaving data's shape to Gson's defaults.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.core.model.http.ApiResponse
import com.google.gson.reflect.TypeToken

class UpdateUserAttrTypeToken : TypeToken<ApiResponse<Any>>()
