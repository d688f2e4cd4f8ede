/*
 * Binds the shared reply envelope to a PAInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.PAInfo;

public class PAResp extends BaseResp<PAInfo> {



}
