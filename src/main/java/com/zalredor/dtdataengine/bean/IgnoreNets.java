/*
 * Pairs two string lists, domains and IPs, both null until set; each getter returns the stored
 * list itself.
 */
package com.zalredor.dtdataengine.bean;

import java.util.List;

public class IgnoreNets {

    private List<String> domains;
    private List<String> ips;

    public List<String> getDomains() {
        return domains;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
