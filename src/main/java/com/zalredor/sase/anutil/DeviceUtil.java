/*
 * Static helpers that report device and network facts: model and OS strings, local IPv4 address,
 * MAC address, SSID, DNS servers, time zone, app version and user agent. They also report whether
 * Wi-Fi and location permissions, location services and VPN consent are in place. getMacAddress
 * picks one of three private MAC readers by API level. getOsVersion chooses between two OS strings
 * through isHarmonyOs and getSystemProperty, both of which use reflection. Many methods catch
 * failures, print them, send them to Sentry and return an empty, null or partial result instead of
 * throwing.
 */
package com.zalredor.sase.anutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import io.sentry.Sentry;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";


    /**
     * 获取设备名称（制作商 + 型号）
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.BRAND;

        // 如果型号名称中已包含制作商名称，直接返回型号名称
        if (model.contains(manufacturer)) {
            return model;
        }

        // 否则将制作商和型号连接后返回
        return manufacturer + " " + model;
    }

    /**
     * 获取ip
     */
    public static String getLocalIp() {
        // Walks the interfaces and their addresses in the order the system lists them, and returns
        // the first non-loopback IPv4 address as dotted text. Returns null when there is none or
        // when listing fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            Sentry.captureException(ex);
        }


        return null;
    }

    /**
     * 获取操作系统,版本信息
     */
    public static String getOsVersion() {

        // Returns "Android " plus the release string, unless isHarmonyOs reports true; then
        // getHarmonyOsVersion supplies the text.
        if (isHarmonyOs()) {
            return getHarmonyOsVersion();
        }
        return "Android" + " " + Build.VERSION.RELEASE;
    }


    /**
     * 获取时区信息
     */
    public static String getTimeZoneName() {
        // Short standard-time name in the default locale; the false argument means daylight saving
        // is never shown.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

    }


    /**
     * 获取华为系统版本号
     */
    private static String getHarmonyOsVersion() {
        // An empty or unreadable property still yields the prefix followed by a space.
        return "HarmonyOS" + " " + getSystemProperty("hw_sc.build.platform.version", "");
    }


    /**
     * Same search as getLocalIp, but it treats an address as IPv4 when its text has no ':' and
     * returns the InetAddress itself. ip is reset to null after each rejected address, so it is
     * null when an interface has no match and the outer loop moves on. Returns null overall if
     * nothing qualifies.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {

            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//遍历所有的网络接口
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到每一个网络接口绑定的所有ip
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        return ip;
    }


    /**
     * Reads the wlan0 MAC from sysfs through a cat child process and returns the first line,
     * trimmed. Returns null if the command prints nothing or fails.
     */
    private static String getWlanMacAddress() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Sentry.captureException(ex);
        } finally {
            // ends the child and closes its streams
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * Finds the interface that owns getLocalInetAddress's address and formats its hardware address
     * as uppercase, colon-separated hex; for example, bytes 0x0a and 0xff become "0A:FF". The
     * expression 0 + s is string concatenation that pads single digits. Any exception, such as a
     * null address or a missing hardware address, is swallowed and yields null.
     */
    private static String getMacFromInterface() {
        String macSerial = null;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] macAddr = networkInterface.getHardwareAddress();
            StringBuffer res = new StringBuffer();
            for (int i = 0; i < macAddr.length; i++) {
                if (i != 0) {
                    res.append(':');
                }
                String s = Integer.toHexString(macAddr[i] & 0xFF);
                res.append(s.length() == 1 ? 0 + s : s);
            }
            macSerial = res.toString().toUpperCase();
        } catch (Exception ex) {
        }

        return macSerial;
    }

    /**
     * Loads a build class by name and calls its static getOsBrand through reflection. Returns
     * false on devices without that class or on any other Throwable.
     */
    private static boolean isHarmonyOs() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = c.getMethod("getOsBrand").invoke(c);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Pre-M path of getMacAddress. The DHCP values are only logged at debug level. If reading the
     * connection info throws, info stays null and the method returns null. A non-empty MAC is
     * uppercased with the English locale so the result does not depend on the device language.
     */
    private static String getWifiMac(Context context) {

        if (context == null) {
            return "";
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
            Logger.debug(TAG, "getMacDefault() called with: dns1 = [" + wifi.getDhcpInfo().dns1 + "]");
            Logger.debug(TAG, "getMacDefault() called with: dns2 = [" + wifi.getDhcpInfo().dns2 + "]");
            Logger.debug(TAG, "getMacDefault() called with: gateway = [" + wifi.getDhcpInfo().gateway + "]");
            Logger.debug(TAG, "getMacDefault() called with: netmask = [" + wifi.getDhcpInfo().netmask + "]");
            Logger.debug(TAG, "getMacDefault() called with: serverAddress = [" + wifi.getDhcpInfo().serverAddress + "]");
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

        if (info == null) {
            return null;
        }

        String macAddress = info.getMacAddress();

        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }


    /**
     * replaceAll treats "V" as a regex that matches every uppercase V, so "V1.2.0" becomes
     * "1.2.0"; a lowercase v is kept. Returns "" when the package lookup fails or versionName is
     * null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName.replaceAll("V", "");
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        return versionName;
    }

    /**
     * A fixed browser-style string followed by " SaseWeb " and getAppVersionName's result. The
     * version part is empty when that lookup fails.
     */
    public static String getUserAgent(Context context) {
        String versionStr = DeviceUtil.getAppVersionName(context);
        String userAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36 SaseWeb " + versionStr;
        return userAgent;
    }

    /**
     * 注意： 获取mac地址权限问题。
     */
    public static String getMacAddress(Context context) {


        if (context == null) {
            return "";
        }
        String macAddress = "";
        // Below API 23 this uses WifiManager (getWifiMac); from 23 up to but not including 24 it
        // reads sysfs (getWlanMacAddress); from 24 on it reads the interface
        // (getMacFromInterface). A null from any of them becomes "" below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = getWlanMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = getMacFromInterface();
        }
        if (macAddress == null) {
            macAddress = "";
        }

        return macAddress;
    }


    public static boolean hasWifiAndLocationPermission(Context context) {

        if (context == null) {
            return false;
        }

        // True only when all three permissions are granted.
        boolean hasAccessWifiState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean hasAccessCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasAccessFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return hasAccessWifiState && hasAccessCoarseLocation && hasAccessFineLocation;
    }


    /**
     * Calls the static SystemProperties.get(String) by reflection; the receiver passed to invoke
     * is ignored for a static method. Null or empty values, and any Throwable, give defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            String val = (String) get.invoke(clz, key);
            if (TextUtils.isEmpty(val)) {
                return defaultValue;
            } else {
                return val;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return defaultValue;
        }
    }


    public static boolean isLocationEnabled(Context context) {

        if (context == null) {
            return false;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // getProviders(true) lists only enabled providers. One is picked in the order network,
        // GPS, passive and then checked, so a list holding only "gps" checks GPS. A list with none
        // of the three returns false.
        final List<String> providers = locationManager.getProviders(true);
        String provider;
        if (providers.isEmpty()) {
            return false;
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER))
            provider = LocationManager.NETWORK_PROVIDER;
        else if (providers.contains(LocationManager.GPS_PROVIDER))
            provider = LocationManager.GPS_PROVIDER;
        else if (providers.contains(LocationManager.PASSIVE_PROVIDER))
            provider = LocationManager.PASSIVE_PROVIDER;
        else
            provider = "";

        if ("".equals(provider))
            return false;

        return locationManager.isProviderEnabled(provider);
    }


    /**
     * Collects the DNS servers of every network whose type matches the active network's type, so
     * two such networks can contribute repeated entries. Any exception, including a null active
     * network, stops the walk and returns whatever was gathered so far, which may be nothing.
     */
    public static List<String> getDnsServers(Context ctx) {
        List<String> dnses = new ArrayList<>();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo.getType() == activeNetwork.getType()) {
                    LinkProperties prop = connectivityManager.getLinkProperties(network);
                    for (InetAddress dns : prop.getDnsServers()) {
                        dnses.add(dns.getHostAddress());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Sentry.captureException(ex);
        }

        return dnses;
    }


    /**
     * 是否具有vpn 权限
     */
    public static boolean hasVpnPermission(Context context) {

        if (context == null) {
            return false;
        }

        // VpnService.prepare returns null once the user has already consented for this app;
        // otherwise it returns an Intent that asks for consent.
        return VpnService.prepare(context) == null;
    }


    /**
     * 获取已连接的wifi
     */
    public static String getConnectedWifiSsid(Context context) {

        if (context == null) {
            return "";
        }


        // Returns getSSID exactly as reported, keeping any surrounding quotes, and returns ""
        // while Wi-Fi is not enabled.
        String connectedWifiSsid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            connectedWifiSsid = wifiInfo.getSSID();
        }

        return connectedWifiSsid;
    }

    /**
     * 获取wifi ssid
     *
     * @return ssid
     */
    public static String getWifiSsidCompat(Context context) {
        if (context == null) {
            return "<unknown ssid>";
        }

        String ssid = "<unknown ssid>";
        // The outer range admits only API 27, which the inner test names as O_MR1. At that level
        // the SSID comes from the active network's extra info with quotes removed, and stays
        // "<unknown ssid>" when not connected. Every other level uses WifiManager and removes
        // quotes from KITKAT on; for example, "\"Office\"" becomes "Office".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getExtraInfo() != null) {
                        ssid = info.getExtraInfo().replace("\"", "");
                    }
                }
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ssid = wifiInfo.getSSID();
            } else {
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return ssid;
    }


}
