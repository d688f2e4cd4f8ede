/*
 * Binds the shared reply envelope to a CertInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.CertInfo;

public class CertResp extends BaseResp<CertInfo> {
}
