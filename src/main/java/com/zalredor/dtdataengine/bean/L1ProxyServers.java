/*
 * Holds one proxy endpoint as a host string and an sni string, both null until set.
 */
package com.zalredor.dtdataengine.bean;

public class L1ProxyServers {

    private String host;
    private String sni;

    public String getHost() {
        return host;
    }

    public String getSni() {
        return sni;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSni(String sni) {
        this.sni = sni;
    }
}
