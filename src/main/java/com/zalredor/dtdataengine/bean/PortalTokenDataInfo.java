package com.zalredor.dtdataengine.bean;

import com.google.gson.a.c_2;

/**
 * Plain holder for the portal token. It is null until set or filled.
 */
public class PortalTokenDataInfo {

    @c_2("portal_token")
    private String portalToken;

    public String getPortalToken() {
        return portalToken;
    }

    public void setPortalToken(String portalToken) {
        this.portalToken = portalToken;
    }
}
