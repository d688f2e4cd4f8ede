/*
 * Lists the Wi-Fi networks assigned to the account and connects the device to a chosen one over
 * 802.1X with PEAP and MSCHAPv2. Startup first loads a CA certificate, and only its arrival
 * requests the network list. Each list load runs refreshConnectionState, which marks the connected
 * network, recomputes signal levels from the latest scan and re-sorts the list for the adapter.
 * Network events are posted to networkHandler. A tap checks location, Wi-Fi and permissions,
 * continuing through onRequestPermissionsResult when a request is needed, before connectWiFi
 * builds and enables the enterprise configuration. selectedItem, wifiListInfo and certContent
 * carry state between these steps.
 */
package com.zalredor.e8021x.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.WifiPermissionHelper;
import com.zalredor.dtdataengine.bean.WiFiListInfo;
import com.zalredor.dtdataengine.resp.CertResp;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.e8021x.R;
import com.zalredor.e8021x.request.CertRequester;
import com.zalredor.e8021x.request.WiFiListRequester;
import com.zalredor.e8021x.wifi.WifiListAdapter;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.LogUtils;
import com.zalredor.sase.anutil.Logger;

import io.sentry.Sentry;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wifi管理
 */
@Route(path = "/wifi/WiFiManagerActivity")
public class WiFiManagerActivity extends BaseActivity implements WifiListAdapter.OnWifiItemClickListener {
    private static final String TAG = "WiFiManagerActivity";

    /**
     * Request codes for the activity's own permission chain in onItemClick and
     * onRequestPermissionsResult. That method also handles WifiPermissionHelper's codes
     * separately.
     */
    public static final int REQUEST_WIFI_STATE = 1001;
    public static final int REQUEST_COARSE_LOCATION = 1002;
    public static final int REQUEST_FINE_LOCATION = 1003;

    /**
     * Account types for which connectWiFi may use the display name as the EAP anonymous identity.
     */
    public static final String ACCOUNT_TYPE_EMAIL = "email";
    public static final String ACCOUNT_TYPE_MOBILE = "mobile";

    public static final String ACCOUNT_TYPE_DEFAULT = "default";

    /**
     * The only message NetworkStateCallback posts to networkHandler, whatever the event.
     */
    private static final int MSG_NETWORK_CHANGED = 1;
    private RecyclerView wifiRecyclerView;
    private ImageView noDataImage;
    private String certContent;
    private WifiListAdapter wifiAdapter;
    /**
     * Backing list for the adapter. onWifiListLoaded refills it in place, while
     * refreshConnectionState replaces it with a new list and hands that list to the adapter
     * through setItems.
     */
    private List<WiFiListInfo.WiFiItem> wifiItems = new ArrayList<>();
    private CertRequester certPresenter;
    private WiFiListRequester wifiPresenter;
    /**
     * Item from the last onItemClick. It is kept so connectWiFi can still run later from
     * onRequestPermissionsResult once permissions are granted.
     */
    private WiFiListInfo.WiFiItem selectedItem;
    /**
     * Server data holding the account credentials, teId and account type. It stays null until the
     * first non-empty list arrives, and onArrowClick does nothing while it is null.
     */
    private WiFiListInfo wifiListInfo;
    private boolean pendingFlag;
    /**
     * Registered by the first connectWiFi only and unregistered in onDestroy.
     */
    private NetworkStateCallback networkCallback;

    /**
     * Target of every NetworkStateCallback event, constructed with this activity.
     */
    public Handler networkHandler = new WiFiManagerHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_manager;
    }

    /**
     * True shows the list and hides the empty-state image; false does the reverse. GONE is used,
     * so the hidden view takes no space.
     */
    private void updateListVisibility(boolean success) {
        if (success) {
            wifiRecyclerView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
        } else {
            wifiRecyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载连接状态
     */
    final void refreshConnectionState() {
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so the loop below adds quotes to
        // each item SSID before comparing. For example, item abc matches "\"abc\"".
        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        LogUtils.logWithUser("connectionInfo wifi ssid:" + wifiInfo.getSSID(), App.instance.getApplicationContext());

        List<WiFiListInfo.WiFiItem> updatedItems = new ArrayList<>();

        // Every item whose quoted SSID equals the current connection's SSID is flagged connected;
        // all others are cleared.
        for (int i = 0; i < wifiItems.size(); i++) {
            WiFiListInfo.WiFiItem wiFiItem = wifiItems.get(i);

            boolean connectFlag = false;
            if (("\"" + wiFiItem.getSsid() + "\"").equals(wifiInfo.getSSID())) {
                connectFlag = true;
            }

            wiFiItem.setConnected(connectFlag);
            updatedItems.add(wiFiItem);
        }
        // updatedItems holds the same entries as wifiItems, so this fires only when there is
        // nothing to show.
        if (updatedItems.isEmpty()) {
            updateListVisibility(false);
            return;
        }

        wifiItems = updatedItems;

        // The adapter is null until initRecyclerView has run.
        if (wifiItems.isEmpty() || wifiAdapter == null) {
            updateListVisibility(false);
            return;
        }

        // 排序
        Collections.sort(wifiItems, new WiFiLevelComparator(this));
        updateListVisibility(!wifiItems.isEmpty());

        // 获取 附近 WiFi 实时 信号
        List<ScanResult> scanResults = wifiMan.getScanResults();
        // Levels are recomputed only after the level sort above, so that sort ordered items by the
        // levels left from the previous pass or from the server.
        for (int i = 0; i < wifiItems.size(); i++) {
            WiFiListInfo.WiFiItem wiFiItem = wifiItems.get(i);
            // Reset to 0 so a network absent from the latest scan shows the weakest level instead
            // of a stale one.
            wiFiItem.setLevel(0);
            for (int j = 0; j < scanResults.size(); j++) {
                ScanResult scanResult = scanResults.get(j);
                if (wiFiItem.getSsid().equals(scanResult.SSID)) {
                    // Maps the RSSI to a bucket from 0 to 6 and keeps the highest among all access
                    // points sharing this SSID. For example, access points mapping to 3 and 5
                    // leave level 5, which WiFiDetailActivity shows with its first, top-strength
                    // icon.
                    int level = WifiManager.calculateSignalLevel(scanResult.level, 7);
                    if (wiFiItem.getLevel() < level) {
                        wiFiItem.setLevel(level);
                    }
                }
            }
        }

        // 连接 优先排序
        Collections.sort(wifiItems, new WiFiConnectedComparator(this));
        // The adapter receives the reassigned list in its final order. onArrowClick indexes
        // wifiItems by the same positions.
        wifiAdapter.setItems(wifiItems);

        // 刷新
        if (wifiRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !wifiRecyclerView.isComputingLayout()) {
            wifiAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < wifiItems.size(); i++) {
            WiFiListInfo.WiFiItem wiFiItem = wifiItems.get(i);
            LogUtils.logWithUser("wifis wiFiItem ssid:" + wiFiItem.getSsid() + ";isConnected:" + wiFiItem.isConnected() + ";Level:" + wiFiItem.getLevel() + ";isAuto:" + wiFiItem.isAuto() + ";isHidden:" + wiFiItem.isHidden(), App.instance.getApplicationContext());
        }
    }

    /**
     * Turns connectivity events into MSG_NETWORK_CHANGED messages on networkHandler, so the
     * activity receives one message type for all of them.
     */
    public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        private static final String TAG = "FTNetWorkCallback";

        /**
         * 网络可用的回调
         */
        @Override
        public void onAvailable(@NonNull Network network) {
            Logger.debug(TAG, "onAvailable: network:" + network.toString());
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onAvailable(network);

        }

        /**
         * 网络访问阻止状态变化时调用
         */
        @Override
        public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
            Logger.debug(TAG, "onBlockedStatusChanged:" + network.toString());
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onBlockedStatusChanged(network, blocked);
        }

        /**
         * 网络功能或带宽变化时触发的回调，只记录日志
         */
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            // Unlike the other events, this sends no message, so capability changes alone never
            // reach networkHandler.
            Logger.debug(TAG, "onCapabilitiesChanged:" + network.toString());
        }

        /**
         * 链接属性发生变化时触发，例如 DNS 信息变化
         */
        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            Logger.debug(TAG, "onLinkPropertiesChanged:" + network.toString());
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        /**
         * 网络即将失效时调用
         */
        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            Logger.debug(TAG, "onLosing:" + network.toString());
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onLosing(network, maxMsToLive);
        }

        /**
         * 网络不可用时调用
         */
        @Override
        public void onLost(@NonNull Network network) {
            Logger.debug(TAG, "onLost:" + network.toString());
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onLost(network);
        }

        /**
         * 网络不可达时调用
         */
        @Override
        public void onUnavailable() {
            Logger.debug(TAG, "onUnavailable:");
            networkHandler.sendEmptyMessage(MSG_NETWORK_CHANGED);
            super.onUnavailable();
        }
    }

    private void initRecyclerView() {
        wifiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiRecyclerView.addItemDecoration(new WiFiItemDecoration(this));

        // UI:没有数据隐藏列表，显示图片
        updateListVisibility(!wifiItems.isEmpty());

        // Runs after the empty-state check above. At first load the list is empty, so the image
        // shows until a non-empty list arrives. The adapter is given the same list instance that
        // onWifiListLoaded fills until refreshConnectionState swaps it.
        wifiAdapter = new WifiListAdapter(this, wifiItems);
        wifiAdapter.setItemClickListener(this);
        wifiRecyclerView.setAdapter(wifiAdapter);
    }

    private X509Certificate parseCertificate() {
        X509Certificate x509Certificate = null;
        // A certificate that is not loaded yet, or is empty, gives null, the same result as a
        // parse failure.
        if (TextUtils.isEmpty(certContent)) {
            return null;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The text is turned into bytes with the platform default charset. A
            // CertificateException is sent to Sentry and leaves the result null.
            x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certContent.getBytes()));
        } catch (CertificateException e) {
            Sentry.captureException(e);
        }
        return x509Certificate;
    }

    @Override
    protected void initView() {
        wifiRecyclerView = findViewById(R.id.rv_wifi);
        noDataImage = findViewById(R.id.iv_wifi_no_data);
    }

    public boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string returns true. A null argument throws
        // from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void connectWiFi() {
        Logger.debug("WiFiManagerActivity", "connectingWiFi() called");

        // An empty list means there is nothing to connect to, so the empty-state image is shown
        // again.
        if (wifiItems.isEmpty()) {
            updateListVisibility(false);
            return;
        }
        WiFiListInfo.WiFiItem wiFiItem = selectedItem;
        // selectedItem is set only by onItemClick, so this returns when connectWiFi runs before
        // any tap.
        if (wiFiItem == null) {
            return;
        }

        // An already connected network gets only a toast and is not reconfigured.
        if (wiFiItem.isConnected()) {
            LogUtils.logWithUser("wifi is connected,ssid:" + wiFiItem.getSsid() + ";username:" + wifiListInfo.getAccount().getUsername() + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());
            Toast.makeText(this, getString(R.string.wifi_connection_connected, wiFiItem.getSsid()), Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, getString(R.string.wifi_connecting, wiFiItem.getSsid()), Toast.LENGTH_LONG).show();

        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // WifiConfiguration expects a UTF-8 SSID wrapped in double quotes.
        wifiConfiguration.SSID = "\"" + wiFiItem.getSsid() + "\"";
        if (wiFiItem.isHidden()) {
            wifiConfiguration.hiddenSSID = true;
        }

        String username = wifiListInfo.getAccount().getUsername();
        String password = wifiListInfo.getAccount().getPassword();
        // The outer, anonymous identity starts as the server's teId and may be replaced below.
        String anonymousIdentity = wifiListInfo.getTeId();
        String displayName = wifiListInfo.getAccount().getDisplayName();

        // 匿名身份配置
        if (ACCOUNT_TYPE_EMAIL.equals(wifiListInfo.getAccountType()) || ACCOUNT_TYPE_MOBILE.equals(wifiListInfo.getAccountType())) {
            // 用户名与显示名都不为空且不同时，使用显示名作为匿名身份
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(displayName) && !username.equals(displayName)) {
                // For example, type "email" with username "u1" and display name "d1" gives "d1".
                // For other types, or when the names are equal or one is empty, the teId stays.
                anonymousIdentity = displayName;
            }
        }
        // Falls back to the real username when the teId is empty and no display name applied. The
        // outer identity is then empty only if the username is.
        if (TextUtils.isEmpty(anonymousIdentity)) {
            anonymousIdentity = wifiListInfo.getAccount().getUsername();
        }

        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        // Clears the default key-management bits and allows both IEEE8021X and WPA_EAP for the
        // enterprise setup below.
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

        WifiEnterpriseConfig wifiEnterpriseConfig = new WifiEnterpriseConfig();
        wifiEnterpriseConfig.setIdentity(username);
        wifiEnterpriseConfig.setAnonymousIdentity(anonymousIdentity);
        wifiEnterpriseConfig.setPassword(password);

        // The username and password set above travel as MSCHAPv2 inside the outer PEAP tunnel.
        wifiEnterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        wifiEnterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);

        wifiConfiguration.allowedProtocols.clear();

        if (!TextUtils.isEmpty(certContent)) {
            // A parse failure returns null and skips both the CA certificate and the domain
            // suffix.
            X509Certificate x509Certificate = parseCertificate();
            if (x509Certificate != null) {
                wifiEnterpriseConfig.setCaCertificate(x509Certificate);

                // setDomainSuffixMatch exists only from API 23, so older devices get the CA
                // certificate without a suffix.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Collection<List<?>> collection = x509Certificate.getSubjectAlternativeNames();
                        if (null != collection && !collection.isEmpty()) {
                            for (List<?> item : collection) {
                                // Each entry is a [type, value] list. The first type-2 entry sets
                                // the suffix and ends the loop. If entries exist but none has type
                                // 2, no suffix is set.
                                int type = (int) item.get(0);
                                // 2 为 DNS 名称
                                if (type == 2) {
                                    String dnsName = (String) item.get(1);
                                    wifiEnterpriseConfig.setDomainSuffixMatch(dnsName);

                                    LogUtils.logWithUser("wifiManager0  enable network start," + "ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";dnsName:" + dnsName + ";anonymousIdentity:" + anonymousIdentity + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());

                                    break;
                                }
                            }
                        } else {
                            // 设置为默认域名后缀
                            LogUtils.logWithUser("wifiManager0  enable network start,ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";default corp.example;anonymousIdentity:" + anonymousIdentity + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());

                            // A certificate with no subject alternative names falls back to this
                            // fixed suffix.
                            wifiEnterpriseConfig.setDomainSuffixMatch("corp.example");
                        }
                    } catch (Exception e) {
                        // Any failure while reading the names, such as a parse error or an entry
                        // that does not cast, also falls back to the fixed suffix below.
                        Sentry.captureException(e);

                        LogUtils.logWithUser("wifiManager0  enable network start," + "ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";e:" + e.getLocalizedMessage() + ";default corp.example:;anonymousIdentity:" + anonymousIdentity + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());

                        wifiEnterpriseConfig.setDomainSuffixMatch("corp.example");
                    }
                }
            }

        }
        wifiConfiguration.enterpriseConfig = wifiEnterpriseConfig;

        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        List<WifiConfiguration> configurationList = wifiMan.getConfiguredNetworks();

        // Every saved network that has an SSID is removed before the new one is added. The result
        // of each removal is only logged.
        for (int i = 0; i < configurationList.size(); ++i) {
            WifiConfiguration configured = configurationList.get(i);
            if (configured.SSID != null) {
                boolean flag = wifiMan.removeNetwork(configured.networkId);
                Logger.debug("WiFiManagerActivity", "connectingWiFi: wifiConfiguration.SSID:" + configured.SSID + ";removeNetwork:" + flag);
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A default request, so the callback hears about networks in general, not only Wi-Fi.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        // One callback for the screen, whatever the number of connects; released in onDestroy.
        if (networkCallback == null) {
            networkCallback = new NetworkStateCallback();
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }

        // addNetwork returns the new network id, or -1 when the system refuses the configuration.
        int network = wifiMan.addNetwork(wifiConfiguration);
        LogUtils.logWithUser("wifiManager0  enable network start,ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";network:" + network + ";anonymousIdentity:" + anonymousIdentity + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());

        if (network != -1) {
            // Drops the current link, enables the new network with the others disabled (true), and
            // asks to reconnect. refreshConnectionState then runs at once; later connection events
            // arrive through networkHandler.
            boolean disconnectResult = wifiMan.disconnect();
            boolean enable = wifiMan.enableNetwork(network, true);
            boolean reconnect = wifiMan.reconnect();

            LogUtils.logWithUser("wifiManager1  enable network true,ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";network:" + network + ";disconnect:" + disconnectResult + ";anonymousIdentity:" + anonymousIdentity + ";enableNetwork:" + enable + ";reconnect:" + reconnect + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());
            refreshConnectionState();
        } else {
            // 获取配置wifi，如果 -1 ，则获取 已存在配置
            List<WifiConfiguration> configuredNetworks = wifiMan.getConfiguredNetworks();
            if (configuredNetworks != null) {
                // 通过ConfiguredNetworks,enable network
                for (WifiConfiguration wifi : configuredNetworks) {
                    // Finds a saved entry with the same SSID, either with one more pair of quotes
                    // or as is. It enables the first match and stops.
                    if (wifi.SSID.equals("\"" + wifiConfiguration.SSID + "\"") || wifi.SSID.equals(wifiConfiguration.SSID)) {
                        boolean disconnectResult = wifiMan.disconnect();
                        boolean enable = wifiMan.enableNetwork(wifi.networkId, true);
                        boolean reconnect = wifiMan.reconnect();

                        LogUtils.logWithUser("wifiManager2  enable network true,ssid:" + wifiConfiguration.SSID + ";mWifi.getAccountType():" + wifiListInfo.getAccountType() + ";network:" + network + ";wifiConfiguration.networkId:" + wifi.networkId + ";disconnect:" + disconnectResult + ";enableNetwork:" + enable + ";anonymousIdentity:" + anonymousIdentity + ";reconnect:" + reconnect + ";mWifi.getDisplayName():" + wifiListInfo.getAccount().getDisplayName(), App.instance.getApplicationContext());

                        refreshConnectionState();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Local chain of Wi-Fi state, then coarse location, then fine location. Each granted step
        // asks for the next missing permission, and the last one calls connectWiFi with
        // selectedItem. A denial at any step ends the chain with a toast.
        if (REQUEST_WIFI_STATE == requestCode) {
            // Only the first result is read, and an empty results array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, REQUEST_COARSE_LOCATION);
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, REQUEST_FINE_LOCATION);
                } else {
                    connectWiFi();
                }
            } else {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
        } else if (REQUEST_COARSE_LOCATION == requestCode) {
            // onItemClick can ask for coarse and fine location together under this code. Only the
            // coarse result is read here; the fine permission is checked again just below.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, REQUEST_FINE_LOCATION);
                } else {
                    connectWiFi();
                }
            } else {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
        } else if (REQUEST_FINE_LOCATION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectWiFi();
            } else {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
        } else if (WifiPermissionHelper.REQUEST_WIFI_STATE == requestCode) {
            // For WifiPermissionHelper's codes, a denial shows the toast, but the environment
            // check reruns whether or not the permission was granted.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
            com.zalredor.dtbase.util.WifiPermissionHelper.recheckWifiEnvironment(this);
        } else if (WifiPermissionHelper.REQUEST_COARSE_LOCATION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
            com.zalredor.dtbase.util.WifiPermissionHelper.recheckWifiEnvironment(this);
        } else if (WifiPermissionHelper.REQUEST_FINE_LOCATION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
            }
            com.zalredor.dtbase.util.WifiPermissionHelper.recheckWifiEnvironment(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning, permissions are checked again and fresh requesters are created. The
        // certificate is reloaded only if none is stored, so with a stored certificate the list is
        // not requested again here.
        WifiPermissionHelper.checkWifiPermissions(this);
        certPresenter = new CertRequester(this);
        wifiPresenter = new WiFiListRequester(this);
        if (null == certContent) {
            certPresenter.loadCert();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.wifi_management));

        // The list and adapter exist before any load starts, so refreshConnectionState has an
        // adapter to fill.
        initRecyclerView();

        certPresenter = new CertRequester(this);
        wifiPresenter = new WiFiListRequester(this);
        // certContent is always null on a fresh start. onCertLoaded then requests the Wi-Fi list.
        if (null == certContent) {
            certPresenter.loadCert();
        }
        WifiPermissionHelper.checkWifiPermissions(this);
    }

    public boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        Pattern pattern = Pattern.compile("\\w+@(\\w+.)+[a-z]{2,3}");
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public void onArrowClick(int position, View view) {
        if (wifiItems.isEmpty()) {
            return;
        }
        if (null == wifiListInfo) {
            return;
        }
        // 创建 Bundle 对象，并将数据封装进去
        Bundle bundle = new Bundle();
        // position indexes wifiItems, which holds the order refreshConnectionState gave the
        // adapter.
        bundle.putString("ssid", wifiItems.get(position).getSsid());
        // The display name goes under "username", which WiFiDetailActivity shows as the account.
        // The password is sent even when secret_status hides it there.
        bundle.putString("username", wifiListInfo.getAccount().getDisplayName());
        bundle.putString("password", wifiListInfo.getAccount().getPassword());
        bundle.putString("secret_status", wifiListInfo.getAccount().getSecretStatus());
        bundle.putInt("level", wifiItems.get(position).getLevel());

        navigateToPage(WiFiDetailActivity.class, bundle);
    }

    @Override
    public void onItemClick(WiFiListInfo.WiFiItem wiFiItem, View view) {
        // Stored before any check, so the permission callbacks can still connect to it after a
        // dialog or request.
        selectedItem = wiFiItem;

        if (!DeviceUtil.isLocationEnabled(this)) {
            /**
             * 判断位置服务是否 开启 ,未开启,跳转至位置服务界面
             */
            WifiPermissionHelper.showLocationSettingDialog(this);
            return;
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            /**
             * 如果Wi-Fi未开启，去设置
             */
            WifiPermissionHelper.showWifiSettingDialog(this);
            return;
        }

        // Only the first missing permission is requested; the rest follow in
        // onRequestPermissionsResult. Below API 23, a failed check ends here with no request and
        // no connection.
        if (!DeviceUtil.hasWifiAndLocationPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_WIFI_STATE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_WIFI_STATE"}, REQUEST_WIFI_STATE);
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, REQUEST_COARSE_LOCATION);
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, REQUEST_FINE_LOCATION);
                } else {
                    connectWiFi();
                }
            }
        } else {
            connectWiFi();
        }
    }

    public void onWifiListLoaded(WiFiListResp wiFiListResp) {
        // Only a non-empty list replaces wifiListInfo and the items. A null or empty response
        // keeps any earlier wifiListInfo and shows the empty-state image.
        if (null != wiFiListResp && null != wiFiListResp.getData() && null != wiFiListResp.getData().getWifiList() && !wiFiListResp.getData().getWifiList().isEmpty()) {
            wifiListInfo = wiFiListResp.getData();
            // Refilled in place, not reassigned. refreshConnectionState then builds the sorted
            // list for the adapter.
            wifiItems.clear();
            wifiItems.addAll(wiFiListResp.getData().getWifiList());

            refreshConnectionState();
            return;
        }
        updateListVisibility(false);
    }

    public void onCertLoaded(CertResp certResp) {
        // The list is requested only after a certificate response that carries data. Otherwise it
        // is never loaded from this path.
        if (null != certResp && null != certResp.getData()) {
            // The value may still be null or empty, in which case connectWiFi skips the CA setup.
            certContent = certResp.getData().getCert();
            wifiPresenter.loadWiFiList();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when connectWiFi never ran, because registration happens only there.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
    }

}
