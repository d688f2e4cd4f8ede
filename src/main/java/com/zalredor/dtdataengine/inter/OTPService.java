/*
 * Retrofit GET for the OTP config, sending the session cookie as its only parameter.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.OtpResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface OTPService{
    @GET("/innerApi/v1/spaController/terminal/ops/getOTPConfig")
    Call<OtpResp> getOTPConfig(@Header("Cookie") String cookie);
}
