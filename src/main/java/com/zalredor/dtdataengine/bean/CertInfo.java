/*
 * Only Gson sets cert, from the "cert" JSON field; callers read it through getCert.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The company's root certificate (PEM) for 802.1X Wi-Fi.
 */
public class CertInfo {

    @SerializedName("cert")
    private String cert;

    public String getCert() {
        return cert;
    }
}
