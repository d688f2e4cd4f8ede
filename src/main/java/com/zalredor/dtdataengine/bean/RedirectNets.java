package com.zalredor.dtdataengine.bean;

import com.google.gson.a.c_2;

import java.util.List;

/**
 * Each getter returns the stored list itself, so a caller's changes show up here. Every list stays
 * null until it is set or filled.
 */
public class RedirectNets {
    @c_2("domains")
    private List<String> domains;
    @c_2("ips")
    private List<String> ips;
    @c_2("vpn_ips")
    private List<String> vpnIps;
    @c_2("l1_proxy_servers")
    private List<String> l1ProxyServers;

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
