package com.zalredor.sase.core.model.http

import com.zalredor.dtdataengine.bean.TerminalStatusInfo

/**
 * The data of the app-status reply, the same payload the UI reads as TerminalStatusInfo.
 */
typealias TerminalStatusResp = TerminalStatusInfo
