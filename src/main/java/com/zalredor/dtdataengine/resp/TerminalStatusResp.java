/*
 * Binds the shared reply envelope to a TerminalStatusInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.TerminalStatusInfo;

public class TerminalStatusResp extends BaseResp<TerminalStatusInfo> {
}
