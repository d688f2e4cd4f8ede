/*
 * Declares static native entry points, implemented outside Java, for logging, a tunnel session
 * (start, status, wait, reconnect, close), DNS and routing configuration, feature flags, a token
 * and a TUN device that is driven from a file descriptor. Every member is static, so callers use
 * the class without creating an instance.
 */
package com.zalredor.sase.core.bridge;

public class Bridge {

    /**
     * Registers the TunCallback object that the native side holds for socket notifications.
     */
    public static native void setTunCallback(TunCallback callback);

    public static native void initLogger(String cacheDir, boolean debug);

    public static native void debugf(String format, String value);

    public static native void infof(String format, String value);

    public static native boolean startStunnel(String server);

    public static native String statusStunnel();

    public static native void closeStunnel();

    public static native String waitStunnel();
    public static native void reconnectTunnel();

    public static native void setDnsServers(String dnsServers);

    public static native boolean setDohDomains(String dohDomains);

    public static native boolean setDnsBypassDomains(String dnsBypassDomains);
    public static native boolean setTunnelDnsDomains(String tunnelDomains);
    /**
     * The bypass and tunnel address sets are passed as single strings, and the prefix size is
     * passed as an int.
     */
    public static native boolean setTunnelDeviceAttribute(String ip, int prefixSize, String bypassIPs, String tunnelIPs);
    public static native boolean setPaProxyServers(String proxies);
    public static native boolean setPaTunnelDomains(String tunnelDomains);
    public static native boolean setConfig(String vtnCryptCfg);

    /**
     * Takes the raw integer descriptor of an already opened TUN interface, together with a device
     * name.
     */
    public static native boolean runTunDevice(int tunFD, String deviceName);

    public static native void stopTunDevice();

    public static native void setPAEnableFlag(int enable);

    public static native void setIAEnableFlag(int enable);
    public static native void setTunnelToken(String token);
}
