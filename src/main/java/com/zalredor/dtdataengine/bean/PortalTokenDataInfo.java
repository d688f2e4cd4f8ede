/*
 * Gson bean holding the portal_token string from a JSON object, reached through one getter and one
 * setter.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class PortalTokenDataInfo {

    @SerializedName("portal_token")
    private String portalToken;

    public String getPortalToken() {
        return portalToken;
    }

    public void setPortalToken(String portalToken) {
        this.portalToken = portalToken;
    }
}
