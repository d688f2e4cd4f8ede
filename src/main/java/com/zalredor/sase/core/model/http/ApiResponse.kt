/*
 * Generic response envelope; every field except data has a default, so code is -1 and success
 * false unless set.
 */
package com.zalredor.sase.core.model.http

data class ApiResponse<T>(
        var code: Int = -1,
        var success: Boolean = false,
        var message: String = "",
        var detail: String = "",
        var request_id: String = "",
        var data: T,
        var data_version: String = "",
        var data_not_changed: Boolean = false
)
