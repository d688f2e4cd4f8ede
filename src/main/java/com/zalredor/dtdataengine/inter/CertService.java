/*
 * Retrofit GET for the root certificate, sending only an Authorization header and no query
 * parameters.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.CertResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CertService {
    @GET("/api/agent/v1/rootCert")
    Call<CertResp> getCert(@Header("Authorization") String Authorization);
}
