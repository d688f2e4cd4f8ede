/*
 * Gson-mapped configuration response built from public fields and nested DTOs. It holds top-level
 * network settings and a list of modules, each carrying properties and up to three redirect-config
 * services. There are no accessors or logic, so callers read fields directly and must handle null
 * for any key absent from the JSON.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BrizooInfo {
    /**
     * AppCtrlDTO declares no fields, so Gson reads "app_ctrl" into an empty object and skips its
     * contents. The field is null only when the key is missing.
     */
    @SerializedName("app_ctrl")
    public AppCtrlDTO appCtrl;
    @SerializedName("ia_fake_cidr")
    public String iaFakeCidr;
    @SerializedName("pa_fake_cidr")
    public String paFakeCidr;
    /**
     * These lists are null, not empty, when their key is absent.
     */
    @SerializedName("doh_ips")
    public List<String> dohIps;
    @SerializedName("bypass_domains")
    public List<String> bypassDomains;
    @SerializedName("module_update_interval")
    public Integer moduleUpdateInterval;
    /**
     * Starts as an empty list. A response without "modules" still leaves a non-null list when Gson
     * builds the object through the default constructor.
     */
    @SerializedName("modules")
    public List<ModulesDTO> modules = new ArrayList<>();

    public static class AppCtrlDTO {
    }

    public static class ModulesDTO {
        @SerializedName("module")
        public String module;
        @SerializedName("properties")
        public PropertiesDTO properties;
        @SerializedName("services")
        public ServicesDTO services;

        public static class PropertiesDTO {
            @SerializedName("version")
            public String version;
            @SerializedName("ib_action")
            public String ibAction;
            /**
             * Typed as a string, so a numeric JSON value arrives as text and the caller must parse
             * it.
             */
            @SerializedName("dns_timeout")
            public String dnsTimeout;
            @SerializedName("threat_action")
            public String threatAction;
        }

        public static class ServicesDTO {
            @SerializedName("net_redirect_cfg")
            public NetRedirectCfgDTO netRedirectCfg;
            @SerializedName("net_redirect_cfg_v2")
            public NetRedirectCfgV2DTO netRedirectCfgV2;
            @SerializedName("net_redirect_cfg_v3")
            public NetRedirectCfgV3DTO netRedirectCfgV3;

            public static class NetRedirectCfgDTO {
                @SerializedName("url")
                public String url;
                /**
                 * Integer wrapper, so it is null when "update_interval" is missing.
                 */
                @SerializedName("update_interval")
                public Integer updateInterval;
            }

            public static class NetRedirectCfgV2DTO {
                @SerializedName("url")
                public String url;
                @SerializedName("update_interval")
                public Integer updateInterval;
            }

            public static class NetRedirectCfgV3DTO {
                @SerializedName("url")
                public String url;
                @SerializedName("update_interval")
                public Integer updateInterval;
            }
        }
    }
}
