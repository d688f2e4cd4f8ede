package com.zalredor.sase.core.model.http

import com.zalredor.dtdataengine.bean.BrizooInfo

/**
 * The brizoo config (/api/agent/v1/configs/brizoo), the same reply the UI reads as BrizooInfo.
 */
typealias GlobalConfig = BrizooInfo
