/*
 * Binds the shared reply envelope to an OTPInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.OTPInfo;

public class OtpResp extends BaseResp<OTPInfo> {



}
