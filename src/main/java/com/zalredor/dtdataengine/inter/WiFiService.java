/*
 * Retrofit GET for the nac WiFi list path, sending the Authorization header as its only parameter.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.WiFiListResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface WiFiService {
    @GET("/api/agent/v1/nac/wifi/list")
    Call<WiFiListResp> getWiFiList(@Header("Authorization") String Authorization);
}
