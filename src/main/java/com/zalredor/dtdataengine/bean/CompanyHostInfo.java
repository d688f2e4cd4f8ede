/*
 * Gson fills host from the "host" JSON field; getHost returns it, or null when the reply lacked
 * that field.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The company's server base URL, as get_host answers it.
 */
public class CompanyHostInfo {

    @SerializedName("host")
    private String host;

    public String getHost() {
        return host;
    }
}
