/*
 * Holds a user's auth state together with routing inputs: networks to ignore, networks to
 * redirect, first-level proxy servers and a CIDR merge threshold. Each field is bound to a
 * snake_case JSON key. The class only stores and returns references, and IgnoreNets, RedirectNets
 * and L1ProxyServers carry the detail.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PAInfo {

    /**
     * A primitive boolean, so a missing "is_authed" key leaves false.
     */
    @SerializedName("is_authed")
    private boolean isAuthed;
    @SerializedName("user_attr")
    private String userAttr;
    @SerializedName("m_auth_mode")
    private String mAuthMode;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("merge_cidr_threshold")
    private int mergeCidrThreshold;
    @SerializedName("ignore_nets")
    private IgnoreNets ignoreNets;
    @SerializedName("redirect_nets")
    private List<RedirectNets> redirectNets;
    @SerializedName("l1_proxy_servers")
    private List<L1ProxyServers> l1ProxyServers;

    public IgnoreNets getIgnoreNets() {
        return ignoreNets;
    }

    public List<L1ProxyServers> getL1ProxyServers() {
        return l1ProxyServers;
    }

    public int getMergeCidrThreshold() {
        return mergeCidrThreshold;
    }

    public List<RedirectNets> getRedirectNets() {
        return redirectNets;
    }

    public String getUserAttr() {
        return userAttr;
    }

    /**
     * The accessor pair is getmAuthMode/setmAuthMode, so bean tools treat the property as
     * "mAuthMode".
     */
    public String getmAuthMode() {
        return mAuthMode;
    }

    public boolean isAuthed() {
        return isAuthed;
    }

    public void setAuthed(boolean authed) {
        isAuthed = authed;
    }

    public void setIgnoreNets(IgnoreNets ignoreNets) {
        this.ignoreNets = ignoreNets;
    }

    public void setL1ProxyServers(List<L1ProxyServers> l1ProxyServers) {
        this.l1ProxyServers = l1ProxyServers;
    }

    public void setMergeCidrThreshold(int mergeCidrThreshold) {
        this.mergeCidrThreshold = mergeCidrThreshold;
    }

    public void setRedirectNets(List<RedirectNets> redirectNets) {
        this.redirectNets = redirectNets;
    }

    public void setUserAttr(String userAttr) {
        this.userAttr = userAttr;
    }

    public void setmAuthMode(String mAuthMode) {
        this.mAuthMode = mAuthMode;
    }
}
