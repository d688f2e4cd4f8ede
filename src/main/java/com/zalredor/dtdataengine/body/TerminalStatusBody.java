/*
 * Builds a terminal status report for serialization by Gson. It carries version, host, MAC and IP
 * strings, a heartbeat type, traffic and delay counters, a connection value and a permission list,
 * each under a snake_case key. Callers fill it through setters before it is serialized, and fields
 * never set keep their initial values.
 */
package com.zalredor.dtdataengine.body;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TerminalStatusBody {

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("heartbeat_type")
    private String heartBeatType;

    @SerializedName("host_name")
    private String hostName;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("plugin_version")
    private String pluginVersion;

    @SerializedName("private_ip")
    private String privateIp;

    /**
     * Defaults to android, so the report names that OS unless setOsType overrides it.
     */
    @SerializedName("os_type")
    private String osType = "android";
    /**
     * The counters are primitives starting at 0, so with Gson's default settings they always
     * appear in the JSON, while string fields left null are left out.
     */
    @SerializedName("ia_traffic_rx")
    private int iaTrafficRx = 0;

    @SerializedName("ia_traffic_tx")
    private int iaTrafficTx = 0;

    @SerializedName("pa_traffic_rx")
    private int paTrafficRx = 0;

    @SerializedName("pa_traffic_tx")
    private int paTrafficTx = 0;

    /**
     * The average delay and the four traffic counters are int, so none of them can hold a value
     * above 2147483647.
     */
    @SerializedName("pa_avg_delay")
    private int paAvgDelay = 0;

    /**
     * Starts as an empty list, which Gson writes as an empty JSON array when no permissions are
     * added; the getter hands back this same list, so adding to it changes the report.
     */
    @SerializedName("permissions")
    private List<String> permissions = new ArrayList<>();

    /**
     * Sent as a JSON number rather than a boolean, and stays 0 unless setPaConnected is called.
     */
    @SerializedName("pa_connected")
    private int paConnected = 0;

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getHeartBeatType() {
        return this.heartBeatType;
    }

    public String getHostName() {
        return this.hostName;
    }

    public int getIaTrafficRx() {
        return this.iaTrafficRx;
    }

    public int getIaTrafficTx() {
        return this.iaTrafficTx;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public int getPaAvgDelay() {
        return this.paAvgDelay;
    }

    public int getPaConnected() {
        return this.paConnected;
    }

    public int getPaTrafficRx() {
        return this.paTrafficRx;
    }

    public int getPaTrafficTx() {
        return this.paTrafficTx;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public String getPluginVersion() {
        return this.pluginVersion;
    }

    public String getPrivateIp() {
        return this.privateIp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHeartBeatType(String heartBeatType) {
        this.heartBeatType = heartBeatType;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIaTrafficRx(int iaTrafficRx) {
        this.iaTrafficRx = iaTrafficRx;
    }

    public void setIaTrafficTx(int iaTrafficTx) {
        this.iaTrafficTx = iaTrafficTx;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPaAvgDelay(int paAvgDelay) {
        this.paAvgDelay = paAvgDelay;
    }

    public void setPaConnected(int paConnected) {
        this.paConnected = paConnected;
    }

    public void setPaTrafficRx(int paTrafficRx) {
        this.paTrafficRx = paTrafficRx;
    }

    public void setPaTrafficTx(int paTrafficTx) {
        this.paTrafficTx = paTrafficTx;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }
}
