/*
 * Binds the shared reply envelope to a CorpInfoV2 payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.CorpInfoV2;

public class CorpInfoV2Resp extends BaseResp<CorpInfoV2> {

}
