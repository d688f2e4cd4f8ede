/*
 * Binds the shared reply envelope to a CorpInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.CorpInfo;

public class CorpInfoResp extends BaseResp<CorpInfo> {



}
