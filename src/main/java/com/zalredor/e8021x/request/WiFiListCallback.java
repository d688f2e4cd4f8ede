/*
 * Delivers the Wi-Fi list fetch result to whichever owner started the request. A
 * WiFiManagerActivity gets onWifiListLoaded, otherwise a non-null fragment gets initWiFiList;
 * success passes the response and failure passes null.
 */
package com.zalredor.e8021x.request;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.e8021x.activity.WiFiManagerActivity;

class WiFiListCallback implements IRequestCallback<WiFiListResp> {

    final WiFiListRequester requester;

    WiFiListCallback(WiFiListRequester listRequester) {
        this.requester = listRequester;
    }

    @Override
    public void onFetchSuccess(WiFiListResp response) {

        // The activity check wins, so a fragment is only used when the activity is not a
        // WiFiManagerActivity.
        if (requester.activity instanceof WiFiManagerActivity) {
            ((WiFiManagerActivity) requester.activity).onWifiListLoaded(response);
        } else if (requester.fragment != null) {
            requester.fragment.initWiFiList(response);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {

        // Failure follows the same routing as success but passes null, so both receivers must
        // accept a missing list.
        if (requester.activity instanceof WiFiManagerActivity) {
            ((WiFiManagerActivity) requester.activity).onWifiListLoaded(null);
        } else if (requester.fragment != null) {
            requester.fragment.initWiFiList(null);
        }
    }
}
