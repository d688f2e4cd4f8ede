/*
 * Callback-based OTP config fetch authenticated by a session cookie.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.OtpResp;

public interface OTPData{
    void getOTPConfig(String cookie, IRequestCallback<OtpResp> callback);
}
