/*
 * Retrofit declaration of the Brizoo config GET request, authorized by an Authorization header.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.BrizooConfigResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface BrizooConfigService {
    /**
     * data_version is sent as a query parameter, although the BrizooConfigData method takes no
     * such argument.
     */
    @GET("/api/agent/v1/configs/brizoo")
    Call<BrizooConfigResp> getBrizooConfig(@Header("Authorization") String Authorization,
                                           @Query("data_version") String data_version);
}
