/*
 * Receives the certificate fetch result and forwards it to the requester's activity when that
 * activity is a WiFiManagerActivity. Success passes the response to onCertLoaded, and failure
 * passes null, so onCertLoaded handles both outcomes.
 */
package com.zalredor.e8021x.request;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CertResp;
import com.zalredor.e8021x.activity.WiFiManagerActivity;

class CertCallback implements IRequestCallback<CertResp> {
    final CertRequester requester;

    CertCallback(CertRequester certRequester) {

        this.requester = certRequester;
    }

    @Override
    public void onFetchSuccess(CertResp response) {
        // With any other activity type the response is dropped and nothing is notified.
        if (requester.activity instanceof WiFiManagerActivity) {
            ((WiFiManagerActivity) requester.activity).onCertLoaded(response);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // The error details are not passed on; the activity only sees null.
        if (requester.activity instanceof WiFiManagerActivity) {
            ((WiFiManagerActivity) requester.activity).onCertLoaded(null);
        }
    }
}
