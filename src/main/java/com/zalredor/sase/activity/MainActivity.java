/*
 * Main screen: builds the tab pages and bottom navigation from stored feature flags, binds
 * SaseManager with a VPN status callback, and watches the network while the activity lives. The
 * Home page is always first and Mine always last, with the GA, Wi-Fi and workbench pages in
 * between when their flags are on. Activity results and permission results are routed by request
 * code into chains that end by starting a VPN on the Home or GA page, opening the Wi-Fi manager,
 * reloading configuration, or saving a scanned TOTP URI. The last PAV3 response is cached in
 * pav3Resp so that later Home or GA events can reuse it without fetching configuration again.
 * initView must run before initData, because initData and initListener use the views it looks up.
 */
package com.zalredor.sase.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtbase.util.WifiPermissionHelper;
import com.zalredor.dtdataengine.bean.BrizooInfo;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dthybridlib.activity.BridgeActivity;
import com.zalredor.dthybridlib.activity.DtHybridActivity;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.e8021x.activity.WiFiManagerActivity;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.anutil.LogUtils;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.controller.BrizooConfigPresenter;
import com.zalredor.sase.controller.ConnectEventDispatcher;
import com.zalredor.sase.controller.EventHandler;
import com.zalredor.sase.controller.MandatoryController;
import com.zalredor.sase.controller.OptionalController;
import com.zalredor.sase.controller.PaController;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.otp.FragmentPageAdapter;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;
import com.zalredor.sase.ui.MineFragment;
import com.zalredor.sase.ui.WifiStatusFragment;
import com.zalredor.sase.ui.WorkbenchFragment;
import com.zalredor.sase.view.BottomNavigation;
import com.zalredor.sase.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页activity
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * Permission results and activity results share one number space, and some codes are used in
     * both. onRequestPermissionsResult also handles WifiPermissionHelper's 1004-1006 and the literal
     * 1021, so new codes must avoid those values too.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 1000;
    /**
     * Each of the three location families (plain, GA, PA+GA) has a first, coarse and fine code,
     * and onRequestPermissionsResult groups the cases by stage. The follow-up coarse and fine
     * requests it makes always use the plain 1002 and 1003 codes.
     */
    public static final int REQUEST_LOCATION_FIRST = 1001;
    public static final int REQUEST_COARSE_LOCATION = 1002;
    public static final int REQUEST_FINE_LOCATION = 1003;
    public static final int REQUEST_GA_LOCATION_FIRST = 1007;
    public static final int REQUEST_GA_COARSE_LOCATION = 1008;
    public static final int REQUEST_GA_FINE_LOCATION = 1009;
    /**
     * Handled in onActivityResult by dispatching the cached pav3Resp, or by asking brizooHelper
     * for the main configuration when nothing is cached yet.
     */
    public static final int REQUEST_GA_EVENT = 1010;
    public static final int REQUEST_HOME_EVENT = 1011;
    public static final int REQUEST_PA_GA_LOCATION_FIRST = 1012;
    public static final int REQUEST_PA_GA_COARSE_LOCATION = 1013;
    public static final int REQUEST_PA_GA_FINE_LOCATION = 1014;

    /**
     * On return, only resultCode 2001 makes the Home page reload its helpers and restart its VPN.
     */
    public static final int REQUEST_APP_CONFIG = 2000;

    /**
     * The same number is also the resultCode onActivityResult waits for before it restarts the GA
     * page's VPN.
     */
    public static final int REQUEST_APP_ACCESS = 2002;

    /**
     * These flags mirror the stored switches and decide which pages exist. The fragment list and
     * the navigation lists must be built from the same values, or tab positions and pages stop
     * lining up.
     */
    NoScrollViewPager viewPager;
    private BottomNavigation bottomNavigation;
    private FragmentPageAdapter pagerAdapter;
    boolean workbenchEnabled;
    boolean wifiManagerEnabled;
    boolean appAccessEnabled;
    boolean extraEnabled;
    /**
     * Index 0 is always a HomeFragment, because initFragments is the only place that refills the
     * list and it adds Home first. Several methods cast get(0) on that basis.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds three parallel lists (checked drawables, unchecked drawables, labels) in the same
     * order initFragments adds pages. With GA and workbench on and Wi-Fi off, both sides are Home,
     * GA, Workbench, Mine.
     */
    private void initBottomNavigation() {
        // Only these two flags are re-read here. wifiManagerEnabled comes from the field, so
        // initView or onRefresh must have set it first.
        appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);
        workbenchEnabled = SpUtils.getBoolean("sp_open_workbench", false);
        List<Integer> iconRes = new ArrayList<>();
        List<Integer> checkedRes = new ArrayList<>();
        List<String> strings = new ArrayList<>();

        iconRes.add(R.drawable.ic_home_checked);
        checkedRes.add(R.drawable.ic_home_unchecked);
        strings.add(getResources().getString(R.string.front_page));
        if (appAccessEnabled){
            iconRes.add(R.drawable.ic_ga_checked);
            checkedRes.add(R.drawable.ic_ga_unchecked);
            strings.add(getResources().getString(R.string.ga));
        }
        if (wifiManagerEnabled){
            iconRes.add(R.drawable.ic_wifi_manager_checked);
            checkedRes.add(R.drawable.ic_wifi_manager_unchecked);
            strings.add(getResources().getString(R.string.wifi));
        }
        if (workbenchEnabled){
            iconRes.add(R.drawable.ic_workbench_checked);
            checkedRes.add(R.drawable.ic_workbench_unchecked);
            strings.add(getResources().getString(R.string.workbench));
        }
        iconRes.add(R.drawable.ic_mine_checked);
        checkedRes.add(R.drawable.ic_mine_unchecked);
        strings.add(getResources().getString(R.string.mine));
        
        // The lists are already built, but nothing is applied when the navigation view was not
        // found.
        if (bottomNavigation == null) return;
        bottomNavigation.setStrings(strings);
        bottomNavigation.setCheckedColorResId(R.color.blue_009DFF);
        bottomNavigation.setUncheckedColorResId(R.color.grey_85868A);
        // iconRes is passed as the checked list and checkedRes as the unchecked one.
        bottomNavigation.setRbCheckedTopDrawableResIdList(iconRes);
        bottomNavigation.setRbUncheckedTopDrawableResIdList(checkedRes);
        // The flags are passed so the navigation can tell which optional tabs sit between Home and
        // Mine.
        bottomNavigation.setTabs(workbenchEnabled, wifiManagerEnabled, appAccessEnabled);
    }
    /**
     * Replaces the list with new fragment instances on every call, so any reference kept to an
     * earlier page object no longer matches what the pager shows.
     */
    private void initFragments() {
        Logger.debug(TAG, "initFragment: ");
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        if (appAccessEnabled){
            fragments.add(new GaFragment());
        }
        if (wifiManagerEnabled){
            fragments.add(new WifiStatusFragment());
        }
        if (workbenchEnabled){
            fragments.add(new WorkbenchFragment());
        }
        fragments.add(new MineFragment());

    }
    /**
     * Creates a new adapter over the current fragments list, so it must run after initFragments.
     * An offscreen limit of 1 keeps one page on each side of the current page alive.
     */
    private void initViewPager() {
        Logger.debug(TAG, "initViewPager: ");
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Created in initData and created again lazily in onActivityResult if it is still null there.
     */
    BrizooConfigPresenter brizooHelper;
    private PaController redirectHelper;
    /**
     * Set by dispatchPav3Event and read in onActivityResult to skip a new configuration request.
     */
    private PAV3Resp pav3Resp;
    private void bindSaseManager() {
        // The callback holds this activity. onDestroy unbinds so the manager stops calling back
        // into it.
        SaseManager.INSTANCE.bind(this, new VpnStatusCallback(this));
    }

    /**
     * A new list on each call. The order matters because dispatchPav3Event runs only the first
     * handler whose matchesType accepts the auth mode.
     */
    private List<EventHandler> createAuthHandlers() {
        List<EventHandler> handlers = new ArrayList<>();
        handlers.add(new MandatoryController());
        handlers.add(new OptionalController());
        handlers.add(new ConnectEventDispatcher());
        return handlers;
    }
    //显示位置权限提示对话框
    private void showLocationPermissionDialog() {
        Resources resources = getResources();
        String original = resources.getString(R.string.no_location_permission);
        // Uses the stored company app name, falling back to the app_name resource, and puts it in
        // place of both spellings of the default name in the message text.
        String name = SpUtils.getString("corp_app_name", resources.getString(R.string.app_name));
        String permission = original.replace("星桥", name).replace("Xingqiao", name);
        new AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.dialog_friendly_reminder))
                .setMessage(permission)
                .setPositiveButton(
                        resources.getString(R.string.dialog_go_set),
                        (DialogInterface dialog, int which) -> {
                            // Opens this app's own details page in system settings, where the user
                            // can grant location by hand.
                            final Intent i = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        })
                .setNegativeButton(resources.getString(R.string.dialog_cancel),
                        (DialogInterface dialog, int which) -> {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * Re-reads all three flags, then rebuilds pages, pager and navigation in that order. The pager
     * needs the new list, and the navigation must match the same flags.
     */
    @Override
    protected void onRefresh() {
        Logger.debug(TAG,"updateView: ");
        appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);
        workbenchEnabled = SpUtils.getBoolean("sp_open_workbench", false);
        wifiManagerEnabled = SpUtils.getBoolean("sp_open_wifi_manager", false);
        initFragments();
        initViewPager();
        initBottomNavigation();
    }

    /**
     * Relies on index 0 always holding the HomeFragment.
     */
    public void startHomeVpn(){
        ((HomeFragment)fragments.get(0)).startVpn(this);
    }

    /**
     * Requests any network with a default NetworkRequest so that networkCallback hears about
     * changes. The platform throws when the same callback is registered twice, and that exception
     * is swallowed here like any other.
     */
    public void registerNetworkCallback() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkRequest request = new NetworkRequest.Builder().build();
                cm.requestNetwork(request, networkCallback);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Paired with registerNetworkCallback and called from onDestroy. Unregistering a callback that
     * was never registered throws, and that is swallowed too.
     */
    public void unregisterNetworkCallback() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Created with the activity, so registration and unregistration always use this same instance.
     */
    private ConnectivityManager.NetworkCallback networkCallback =   new MainNetworkCallback(this);

    /**
     * Each requestCode check below is a separate if rather than else-if, and the scan block at the
     * end looks only at resultCode and data. Any RESULT_OK result whose data carries SCAN_RESULT
     * is therefore treated as a scan, whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.debug(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);

        // On return from app settings or Wi-Fi settings, the permissions are checked again. The
        // Wi-Fi manager opens only if they are now all held.
        if (requestCode == WifiPermissionHelper.REQUEST_APP_SETTINGS || requestCode == WifiPermissionHelper.REQUEST_WIFI_SETTINGS) {
            if (WifiPermissionHelper.checkWifiPermissions(this)) {
                Intent intent = new Intent(this, WiFiManagerActivity.class);
                this.startActivity(intent);
            }
        }

        if (requestCode == REQUEST_GA_EVENT) {
            PAV3Resp pav3Resp = this.pav3Resp;
            if (pav3Resp != null) {
                dispatchPav3Event(pav3Resp, BrizooEventEnum.Ga);
            } else {
                if (brizooHelper == null) {
                    brizooHelper = new BrizooConfigPresenter(this);
                }
                brizooHelper.requestMainConfig(BrizooEventEnum.Ga);
            }
        }

        if (requestCode == REQUEST_HOME_EVENT) {
            PAV3Resp pav3Resp = this.pav3Resp;
            if (pav3Resp != null) {
                dispatchPav3Event(pav3Resp, BrizooEventEnum.Home);
            } else {
                if (brizooHelper == null) {
                    brizooHelper = new BrizooConfigPresenter(this);
                }
                brizooHelper.requestMainConfig(BrizooEventEnum.Home);
            }
        }

        // Two separate get(0) casts reach the same HomeFragment instance, so reload and restart
        // act on one page.
        if (requestCode == REQUEST_APP_CONFIG) {
            if (resultCode == 2001) {
                HomeFragment homeFragment = (HomeFragment) fragments.get(0);
                homeFragment.reloadHelpers();
                ((HomeFragment) fragments.get(0)).restartVpn(this);
            }
        }

        if (requestCode == REQUEST_APP_ACCESS) {
            // The flag is re-read because the returning screen may have switched application
            // access off. A GA page exists only while it is on.
            appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);
            if (appAccessEnabled) {
                if (resultCode == REQUEST_APP_ACCESS) {
                    // Only the first GaFragment is reloaded and restarted. initFragments adds at
                    // most one.
                    for (int i = 0; i < fragments.size(); i++) {
                        BaseFragment fragment = fragments.get(i);

                        if (fragment instanceof GaFragment) {
                            GaFragment gaFragment = (GaFragment) fragment;
                            gaFragment.reloadHelpers();
                            gaFragment.restartVpn(this);
                            break;
                        }
                    }
                }
            }
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(result)) {
                Uri uri = Uri.parse(result);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String rawPath = uri.getPath();
                // Drops the leading slash from the URI path. An empty or missing path yields "".
                String path = rawPath != null && rawPath.length() > 0 ? rawPath.substring(1) : "";
                String secretkey = uri.getQueryParameter("secret");
                String algorithm = uri.getQueryParameter("algorithm");
                String digits = uri.getQueryParameter("digits");
                String period = uri.getQueryParameter("period");
                if (!"otpauth".equals(scheme) || !"totp".equals(host) || (algorithm != null && !"SHA1".equals(algorithm))
                        || (digits != null && !"6".equals(digits)) || (period != null && !"30".equals(period))) {
                    Toast.makeText(this,R.string.not_support_qr, Toast.LENGTH_LONG).show();
                    // otpauth URIs carry the shared secret, so only their scheme and host are logged
                    String logged = "otpauth".equals(scheme) ? scheme + "://" + host : result;
                    LogUtils.logWithUser(logged + ";scanResult not support scan",App.instance);
                    return;
                }
                // Accepted URIs are kept per user, under a key built from the current user key, as
                // a JSON array of full URI strings.
                String key = SpUtils.getString("current_user_key", "");
                String prefixs = SpUtils.getString("opts_totp_prefix_key" + key, "");
                if (TextUtils.isEmpty(prefixs)) {
                    // The first scan for this user stores a one-element set.
                    Set<String> prefixSet = new HashSet<>();
                    prefixSet.add(result);
                    Gson gson = new Gson();
                    String prefixJson = gson.toJson(prefixSet);
                    SpUtils.putString("opts_totp_prefix_key" + key, prefixJson);
                } else {
                    // Later scans decode the stored array into a HashSet and add to it. Scanning
                    // the same URI twice leaves the set size unchanged.
                    Type type = new TypeToken<HashSet<String>>() {
                    }.getType();
                    Gson gson = new Gson();
                    HashSet<String> uriSet = gson.fromJson(prefixs, type);
                    uriSet.add(result);
                    String prefixJson = gson.toJson(uriSet);
                    SpUtils.putString("opts_totp_prefix_key" + key, prefixJson);
                }
                // Opens the OTP list after every accepted scan, including a duplicate.
                startActivity(new Intent(MainActivity.this, OtherOtpActivity.class));
            }
        }
    }

    /**
     * Undoes the binding and network registration made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaseManager.INSTANCE.unbind(this);
        unregisterNetworkCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The VPN state is fetched only for the info log below.
        Logger.debug(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Logger.info("VpnInfo","onRequestPermissionsResult vpnStatus " + vpnStatus.getVpnState() + ";PaEnable:" + vpnStatus.getPaEnable() + ";GaEnable:" + vpnStatus.getGaEnable());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This local copy hides the field, so the field is not updated here.
        boolean appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);
        switch (requestCode) {
            case REQUEST_LOCATION_FIRST:
            case REQUEST_GA_LOCATION_FIRST:
            case REQUEST_PA_GA_LOCATION_FIRST: {
                // A first-stage grant asks next for coarse location if it is missing, then for
                // fine. Only when both are held does it go on to check that location services are
                // on.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
                    } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
                    } else {
                        // The page check guards the get(0) casts that follow.
                        if (fragments != null && fragments.size() > 0
                                && fragments.get(0) instanceof HomeFragment) {
                            // If location services are off, the location settings screen opens and
                            // no VPN starts. onActivityResult has no branch keyed on
                            // REQUEST_LOCATION_SETTINGS.
                            if (!DeviceUtil.isLocationEnabled(this)) {
                                //跳转到位置信息设置页面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                this.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                                return;
                            }
                            // The request family picks the target: GA starts the first GaFragment
                            // when application access is on, PA+GA calls startPaGaVpn on Home, and
                            // plain calls startVpn on Home.
                            if (requestCode == REQUEST_GA_LOCATION_FIRST) {
                                if (appAccessEnabled) {
                                    for (int i = 0; i < fragments.size(); i++) {
                                        BaseFragment fragment = fragments.get(i);

                                        if (fragment instanceof GaFragment) {
                                            GaFragment gaFragment = (GaFragment) fragment;
                                            gaFragment.startVpn(this);
                                            break;
                                        }
                                    }

                                }
                            } else if (requestCode == REQUEST_PA_GA_LOCATION_FIRST) {
                                ((HomeFragment) fragments.get(0)).startPaGaVpn(this);
                            } else {
                                ((HomeFragment) fragments.get(0)).startVpn(this);
                            }

                        }
                    }
                } else {
                    // A first-stage denial only shows a toast. Coarse or fine denials show the
                    // settings dialog instead.
                    Toast.makeText(this, getResources().getString(R.string.appropriate_permissions), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_COARSE_LOCATION:
            case REQUEST_GA_COARSE_LOCATION:
            case REQUEST_PA_GA_COARSE_LOCATION: {
                // After coarse is granted, only fine location can still be missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
                    } else {
                        if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof HomeFragment) {
                            if (!DeviceUtil.isLocationEnabled(this)) {
                                //跳转到位置信息设置页面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                this.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                                return;
                            }
                            if (requestCode == REQUEST_GA_COARSE_LOCATION) {
                                if (appAccessEnabled) {
                                    for (int i = 0; i < fragments.size(); i++) {
                                        BaseFragment fragment = fragments.get(i);

                                        if (fragment instanceof GaFragment) {
                                            GaFragment gaFragment = (GaFragment) fragment;
                                            gaFragment.startVpn(this);
                                            break;
                                        }
                                    }

                                }
                            } else if (requestCode == REQUEST_PA_GA_COARSE_LOCATION) {
                                ((HomeFragment) fragments.get(0)).startPaGaVpn(this);
                            } else {
                                ((HomeFragment) fragments.get(0)).startVpn(this);
                            }
                        }
                    }
                    return;
                } else {
                    showLocationPermissionDialog();
                }
                break;
            }
            case REQUEST_FINE_LOCATION:
            case REQUEST_GA_FINE_LOCATION:
            case REQUEST_PA_GA_FINE_LOCATION:
                // Fine is the last stage, so a grant goes straight to the location-service check
                // and the VPN start.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    List<BaseFragment> fragments = this.fragments;
                    if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof HomeFragment) {
                        if (!DeviceUtil.isLocationEnabled(this)) {
                            //跳转到位置信息设置页面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Unlike the earlier stages, location settings open without a request
                            // code here, so nothing comes back to this activity when the user
                            // returns.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.startActivity(intent);
                            return;
                        }
                        if (requestCode == REQUEST_GA_FINE_LOCATION) {
                            if (appAccessEnabled) {
                                for (int i = 0; i < fragments.size(); i++) {
                                    BaseFragment fragment = fragments.get(i);

                                    if (fragment instanceof GaFragment) {
                                        GaFragment gaFragment = (GaFragment) fragment;
                                        gaFragment.startVpn(this);
                                        break;
                                    }
                                }

                            }
                        } else if (requestCode == REQUEST_PA_GA_FINE_LOCATION) {
                            ((HomeFragment) fragments.get(0)).startPaGaVpn(this);
                        } else {
                            ((HomeFragment) fragments.get(0)).startVpn(this);
                        }

                    }
                    return;
                } else {
                    showLocationPermissionDialog();
                }
                break;
            // For WifiPermissionHelper codes, grantResults is ignored and the state is checked
            // directly. Location services are checked first, then the permissions, and only when
            // both pass does the Wi-Fi manager open.
            case WifiPermissionHelper.REQUEST_WIFI_STATE:
            case WifiPermissionHelper.REQUEST_COARSE_LOCATION:
            case WifiPermissionHelper.REQUEST_FINE_LOCATION:
                boolean locationEnabled = DeviceUtil.isLocationEnabled(this);
                boolean locationPermission = DeviceUtil.hasWifiAndLocationPermission(this);

                if (!locationEnabled) {
                    WifiPermissionHelper.showLocationSettingDialog(this);
                } else if (!locationPermission) {
                    WifiPermissionHelper.showLocationPermissionDialog(this);
                } else {
                    startActivity(new Intent(this, WiFiManagerActivity.class));
                }
                break;
            // Expects a non-empty permissions array, since permissions[0] is read for the
            // rationale check.
            case 1021:
                if (!DeviceUtil.hasWifiAndLocationPermission(this)) {
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    // When the system would still show a rationale, the dialog only explains and
                    // then dismisses. Otherwise, as after a permanent denial, the app's settings
                    // page opens.
                    if (shouldShow) {
                        CommonDialog commonDialog = new CommonDialog(this, true);
                        commonDialog.setVertical(true);
                        commonDialog.setDialogTitle(App.instance.getString(R.string.access_location_setting));
                        commonDialog.setOkText(App.instance.getString(R.string.dialog_confirm));
                        commonDialog.setCancelable(false);
                        commonDialog.setContent(App.instance.getString(R.string.access_location_request));
                        commonDialog.setOkListener(view -> commonDialog.dismiss());
                        commonDialog.show();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                    return;
                } else {
                    // Uses the field flag. Once permission is held, the first WifiStatusFragment
                    // continues its button action.
                    if (wifiManagerEnabled) {
                        for (int i = 0; i < fragments.size(); i++) {
                            BaseFragment fragment = fragments.get(i);

                            if (fragment instanceof WifiStatusFragment) {
                                WifiStatusFragment wifiStatusFragment = (WifiStatusFragment) fragment;
                                wifiStatusFragment.onWifiButtonClick();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        // Needs bottomNavigation to be non-null, unlike initBottomNavigation, which skips the
        // setup when it is missing.
        bottomNavigation.setOnClickPositionListener(new TabSelectListener(this));
    }

    @Override
    protected void initView() {
        // Reads all three flags and looks up the pager and the navigation view. initData and
        // initListener depend on both.
        appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);
        wifiManagerEnabled = SpUtils.getBoolean("sp_open_wifi_manager", false);
        workbenchEnabled = SpUtils.getBoolean("sp_open_workbench", false);
        viewPager = findViewById(R.id.view_pager);
        bottomNavigation = findViewById(R.id.bn_bottom_navigation);


    }

    /**
     * Posting to the main looper defers the work until the current main-thread message has
     * finished.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable deferredInitTask = new BindCheckRunnable(this);

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Clears cookies, builds pages, pager and navigation, binds SaseManager, finishes the
        // listed activities, creates the config presenter, posts the deferred task and registers
        // for network changes. Each finishActivityByClass call targets one of the named activity
        // classes.
        AppUtils.clearCookies(this);
        initFragments();
        initViewPager();

        initBottomNavigation();
        bindSaseManager();

        App.instance.finishActivityByClass(DtHybridActivity.class);
        App.instance.finishActivityByClass(BridgeActivity.class);
        App.instance.finishActivityByClass(ChooseIdentityActivity.class);
        App.instance.finishActivityByClass(LoginWithCompanyIdentityActivity.class);

        // Created here so later events can request configuration without the lazy checks in
        // onActivityResult.
        brizooHelper = new BrizooConfigPresenter(this);
        mainHandler.post(deferredInitTask);
        registerNetworkCallback();
    }


    /**
     * Caches data for later Home and GA events. A null payload or an empty auth mode falls back to
     * dispatchVpnStateEvent. data itself must be non-null.
     */
    public void dispatchPav3Event(PAV3Resp data, BrizooEventEnum event) {
        Logger.debug(TAG, "initPAV3() called with: data = [" + data + "]; event = [" + event + "]");
        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        // The status integer is used as an index into State.values(), so it must be a valid
        // ordinal.
        State vpnState = State.values()[vpnStatus.getVpnState()];
        appAccessEnabled = SpUtils.getBoolean("sp_open_application_access", false);

        pav3Resp = data;
        if (data.getData() == null || "".equals(data.getData().mAuthMode)) {
            dispatchVpnStateEvent(vpnState, event);
            return;
        }
        // Handlers are tried in order, and only the first whose matchesType accepts the mode
        // runs. If none accepts it, the event is dropped.
        List<EventHandler> handlers = createAuthHandlers();
        for (int i = 0; i < handlers.size(); i++) {
            EventHandler handler = handlers.get(i);
            if (handler.matchesType(data.getData().mAuthMode)) {
                // AutoStartPaGaConn passes Home and the first GaFragment, and runs only while
                // application access is on. gaFragment stays null if no GA page exists.
                if (BrizooEventEnum.AutoStartPaGaConn.equals(event)) {
                    if (appAccessEnabled) {
                        BaseFragment gaFragment=null;
                        for (int j = 0; j < fragments.size(); j++) {
                            BaseFragment fragment = fragments.get(j);

                            if (fragment instanceof GaFragment) {
                                gaFragment = fragment;
                                break;
                            }
                        }
                        handler.handleEvent(event, this, fragments.get(0), gaFragment);
                    }
                } else if (BrizooEventEnum.Home.equals(event) || BrizooEventEnum.AutoStartPaConn.equals(event)) {
                    handler.handleEvent(event, this, fragments.get(0), null);
                } else if ((appAccessEnabled && BrizooEventEnum.Ga.equals(event)) || BrizooEventEnum.AutoStartGaConn.equals(event)) {
                    for (int j = 0; j < fragments.size(); j++) {
                        BaseFragment fragment = fragments.get(j);

                        if (fragment instanceof GaFragment) {
                            handler.handleEvent(event, this, fragment, null);
                            break;
                        }
                    }
                }
                // Returning here makes sure at most one handler runs for each event.
                return;
            }
        }
    }

    /**
     * Does nothing while the VPN is connected. Home and AutoStartPaConn start the Home VPN, Ga
     * with the flag on or AutoStartGaConn start the first GA page, and AutoStartPaGaConn matches
     * neither branch. For example, Ga with the flag off starts nothing.
     */
    private void dispatchVpnStateEvent(State vpnState, BrizooEventEnum event) {
        if (State.Connected.equals(vpnState)) {
            return;
        }
        if (!BrizooEventEnum.Home.equals(event) && !BrizooEventEnum.AutoStartPaConn.equals(event)) {
            if ((appAccessEnabled && BrizooEventEnum.Ga.equals(event)) || BrizooEventEnum.AutoStartGaConn.equals(event)) {
                for (int i = 0; i < fragments.size(); i++) {
                    BaseFragment fragment = fragments.get(i);

                    if (fragment instanceof GaFragment) {
                        GaFragment gaFragment = (GaFragment) fragment;
                        gaFragment.startVpn(this);
                        break;
                    }
                }
            }
        } else {
            ((HomeFragment) fragments.get(0)).startVpn(this);
        }
    }

    /**
     * Every module named "pa" that has a netRedirectCfgV3 gets its own PaController fetch for the
     * given event. redirectHelper keeps only the last one created.
     */
    public void handleBrizooConfig(BrizooConfigResp data, BrizooEventEnum eventEnum) {
        if (data != null && data.getData() != null && data.getData().modules.size() > 0) {
            List<BrizooInfo.ModulesDTO> modules = data.getData().modules;
            for (int i = 0; i < modules.size(); i++) {
                BrizooInfo.ModulesDTO module = modules.get(i);
                if (module != null && "pa".equals(module.module)) {
                    if (module.services != null && module.services.netRedirectCfgV3 != null) {
                        String nduUrl = module.services.netRedirectCfgV3.url;
                        redirectHelper = new PaController(this);
                        redirectHelper.fetchPaConfigForMain(nduUrl, eventEnum);
                    }
                }
            }
        }
    }


}
