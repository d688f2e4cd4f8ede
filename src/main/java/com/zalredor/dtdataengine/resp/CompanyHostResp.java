/*
 * Binds the shared reply envelope to a CompanyHostInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.CompanyHostInfo;

public class CompanyHostResp extends BaseResp<CompanyHostInfo> {
}
