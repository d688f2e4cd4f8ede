/*
 * Gson type token that keeps the generic ApiResponse<TerminalStatusResp> type for parsing app
 * status replies.
 */
package com.zalredor.sase.core.network

import com.zalredor.sase.core.model.http.ApiResponse
import com.zalredor.sase.core.model.http.TerminalStatusResp
import com.google.gson.reflect.TypeToken

class UpdateAppStatusTypeToken : TypeToken<ApiResponse<TerminalStatusResp>>()
