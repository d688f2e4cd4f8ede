/*
 * Gson bean mapping four JSON string arrays (domains, ips, vpn_ips, l1_proxy_servers) to private
 * lists behind plain getters and setters. No field is initialized, so a list whose key is missing
 * from the JSON stays null.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedirectNets {
    @SerializedName("domains")
    private List<String> domains;
    @SerializedName("ips")
    private List<String> ips;
    @SerializedName("vpn_ips")
    private List<String> vpnIps;
    @SerializedName("l1_proxy_servers")
    private List<String> l1ProxyServers;

    /**
     * Returns the stored list itself, so the caller's edits change this object.
     */
    public List<String> getDomains() {
        return domains;
    }

    public List<String> getIps() {
        return ips;
    }

    public List<String> getL1ProxyServers() {
        return l1ProxyServers;
    }

    public List<String> getVpnIps() {
        return vpnIps;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setL1ProxyServers(List<String> l1ProxyServers) {
        this.l1ProxyServers = l1ProxyServers;
    }

    public void setVpnIps(List<String> vpnIps) {
        this.vpnIps = vpnIps;
    }
}
