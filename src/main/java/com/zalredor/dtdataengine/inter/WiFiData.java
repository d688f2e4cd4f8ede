/*
 * Callback-based WiFi list fetch authorized by an Authorization token.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.resp.WiFiListResp;

public interface WiFiData {
    void getWiFiList(String Authorization,IRequestCallback<WiFiListResp> callback);
}
