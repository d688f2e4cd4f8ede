/*
 * Binds the shared reply envelope to a BrizooInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.BrizooInfo;

public class BrizooConfigResp extends BaseResp<BrizooInfo> {
}
