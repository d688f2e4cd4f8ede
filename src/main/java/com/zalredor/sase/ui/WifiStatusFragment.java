/*
 * Shows the Wi-Fi and account status screen. refreshWifiState picks one of three looks from
 * whether Wi-Fi is up and whether location access is ready, and uses the connected flag so the
 * green state and SSID are written only when that state is entered. updateTerminalStatus turns a
 * terminal status response into the greeting and service-days lines. It also stops the VPN when
 * access is denied, logs out an unauthenticated terminal or one with status "2", and passes the
 * user to Sentry. updateView reports terminal status through the presenter and then redraws the
 * Wi-Fi look.
 */
package com.zalredor.sase.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtbase.util.WifiPermissionHelper;
import com.zalredor.dtdataengine.bean.TerminalStatusInfo;
import com.zalredor.dtdataengine.bean.WiFiListInfo;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.sase.R;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.anutil.DeviceUtil;
import com.zalredor.sase.controller.TerminalStatusPresenter;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiStatusFragment extends BaseFragment {
    public static final int WIFI_REQUEST_CODE = 1007;
    /**
     * Text colour for the circle label in both red states of refreshWifiState.
     */
    public static final String GRAY_COLOR_HEX = "#a0a7ae";

    private ImageView avatarView;
    private TextView userNameView;
    private TextView serveTimeView;
    private WiFiListInfo wifiListInfo;
    private ImageView wifiStateView;
    private TextView wifiConnectView;
    /**
     * True once the green look and SSID have been written. Both red branches of refreshWifiState
     * reset it, so the next connection writes them again. It is a boxed Boolean that is unboxed in
     * the check.
     */
    private Boolean connected = false;
    /**
     * Created in initView. Until then, updateView skips the status report and only redraws.
     */
    private TerminalStatusPresenter presenter;
    private TextView ssidView;
    private ImageView wifiCircleView;
    private TextView circleStatusView;

    public boolean isWifiConnected() {
        // Asks about the Wi-Fi network type only, not the active network. getActivity() must be
        // non-null, so call this only while the fragment is attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getWifiSsid() {

        String ssid;
        Context context = getContext();

        int sdkVersion = Build.VERSION.SDK_INT;
        // The open range (O, P) holds only O_MR1, so the inner check always matches there. On that
        // level the SSID is the active network's extra info with quotes removed, so "\"Office\""
        // becomes "Office". If the network is not connected or extra info is null, it falls back
        // to the literal "<unknown ssid>".
        if (sdkVersion > Build.VERSION_CODES.O && sdkVersion < Build.VERSION_CODES.P) {
            if (sdkVersion == Build.VERSION_CODES.O_MR1) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getExtraInfo() != null) {
                        return activeNetworkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            }
            ssid = "<unknown ssid>";
        } else {
            // Every other level reads WifiInfo.getSSID(). From KITKAT on, the quotes around it are
            // stripped; older levels return it as is.
            WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ssid = wifiInfo.getSSID();
            } else {
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return ssid;
    }

    /**
     * Does nothing until findView has set both views. View.post runs refreshWifiState on the UI
     * thread, so callers on other threads can use this.
     */
    public void postRefreshWifiState() {
        if (wifiStateView != null && ssidView != null) {
            wifiStateView.post(this::refreshWifiState);
        }
    }

    /**
     * With location services off, shows a dialog that cannot be cancelled by back press. Its OK
     * button opens the system location settings, and the result returns to this fragment under
     * MainActivity.REQUEST_LOCATION_SETTINGS; cancel only dismisses the dialog. With location on,
     * it opens the Wi-Fi manager screen only when WifiPermissionHelper.checkWifiEnabled returns
     * true.
     */
    public void onWifiButtonClick() {
        FragmentActivity activity = getActivity();
        if (!DeviceUtil.isLocationEnabled(activity)) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setVertical(true);
            dialog.setDialogTitle(App.instance.getString(R.string.system_gps_query_title));
            dialog.setOkText(App.instance.getString(R.string.wifi_setting_confirm));
            dialog.setCancelable(false);
            dialog.setContent(App.instance.getString(R.string.system_gps_query));
            dialog.setOkListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, MainActivity.REQUEST_LOCATION_SETTINGS);
            });

            dialog.setCancelListener(view -> dialog.dismiss());
            dialog.show();
        } else if (WifiPermissionHelper.checkWifiEnabled(activity)) {
            ARouter.getInstance().build("/wifi/WiFiManagerActivity").navigation();
        }
    }

    /**
     * 刷新wifi状态显示
     */
    public void refreshWifiState() {

        // Needs every view that findView sets. Wi-Fi up with location ready shows green. Wi-Fi up
        // without location shows the unauthorized label, since the platform withholds the SSID
        // without location access. Wi-Fi down shows disconnected.
        if (isWifiConnected()) {
            wifiStateView.setImageResource(R.drawable.ic_wifi_connected);

            if (isLocationReady()) {
                // The writes happen only on entering this state. While connected stays true,
                // repeated refreshes leave the SSID text as it was first written.
                if (!connected) {
                    // 连接SSID
                    String ssid = getWifiSsid();
                    connected = true;

                    ssidView.setText(ssid);

                    // 圈,文,字
                    wifiCircleView.setImageResource(R.drawable.shape_wifi_green_circle);
                    circleStatusView.setText(R.string.wifi_circle_connect);
                    circleStatusView.setTextColor(Color.WHITE);

                    // 按钮
                    wifiConnectView.setText(R.string.wifi_switch);
                    wifiConnectView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_vpn_state_connecting));
                }
            } else {
                connected = false;
                ssidView.setText(R.string.wifi_unauthorized);

                // 圈,文,字
                wifiCircleView.setImageResource(R.drawable.shape_wifi_red_circle);
                circleStatusView.setText(R.string.wifi_circle_disconnect);
                circleStatusView.setTextColor(Color.parseColor(GRAY_COLOR_HEX));

                // 按钮
                wifiConnectView.setText(R.string.wifi_btn_connecting);
                wifiConnectView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_vpn_state_connecting));
            }
        } else {
            connected = false;
            wifiStateView.setImageResource(R.drawable.ic_wifi_disconnected);

            ssidView.setText(R.string.wifi_disconnect);

            // 圈,文,字
            wifiCircleView.setImageResource(R.drawable.shape_wifi_red_circle);
            circleStatusView.setText(R.string.wifi_circle_disconnect);
            circleStatusView.setTextColor(Color.parseColor(GRAY_COLOR_HEX));

            // 按钮
            wifiConnectView.setText(R.string.wifi_btn_connecting);
            wifiConnectView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_vpn_state_connecting));
        }
    }

    @Override
    protected void findView(View rootView) {
        avatarView = rootView.findViewById(R.id.iv_user_avatar);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        serveTimeView = rootView.findViewById(R.id.tv_user_serve_time);

        wifiStateView = rootView.findViewById(R.id.iv_wifi_state);

        wifiConnectView = rootView.findViewById(R.id.tv_wifi_connect);
        ssidView = rootView.findViewById(R.id.tv_wifimanager_ssid);

        // 圈,文,字
        wifiCircleView = rootView.findViewById(R.id.iv_wifi_circle);
        circleStatusView = rootView.findViewById(R.id.tv_wifi_circle_status);
    }

    @Override
    protected void initListener() {
        wifiConnectView.setOnClickListener(new ActivationClickListener(this));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before updateView can report terminal status. The refresh here
        // draws the Wi-Fi look at once.
        presenter = new TerminalStatusPresenter(this);
        refreshWifiState();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_wifi;
    }

    @Override
    public void updateView() {
        if (presenter != null) {
            presenter.reportTerminalStatus(mActivity);
        }
        // Runs whether or not the presenter exists, so the Wi-Fi look is always brought up to date
        // on show.
        refreshWifiState();
    }

    @Override
    public void initWiFiList(WiFiListResp wifiListResp) {

    }

    public void updateTerminalStatus(TerminalStatusResp terminalStatusResp) {
        // A null response or null data shows "-" in both lines and changes nothing else: no VPN
        // stop, no logout, no Sentry update.
        if (terminalStatusResp == null) {
            userNameView.setText("-");
            serveTimeView.setText("-");
            return;
        }
        TerminalStatusInfo info = terminalStatusResp.getData();
        if (info == null) {
            userNameView.setText("-");
            serveTimeView.setText("-");
            return;
        }

        // getVpnState() is used as an index into State.values(), so it must be a valid ordinal,
        // and the VPN is stopped only when that State reports canStop(). A denied access stops the
        // VPN but does not log out by itself; the checks below still run.
        if (info.getPaDenied()) {
            State s = State.values()[SaseManager.INSTANCE.getState().getVpnState()];
            if (s.canStop()) {
                SaseManager.INSTANCE.stop();
            }
        }

        boolean isAuthed = info.getAuthed();// 已登录
        String terminalStatus = info.getTerminalStatus();

        if (!isAuthed || "2".equals(terminalStatus)) {
            // 未认证或终端状态为2时退出
            State s = State.values()[SaseManager.INSTANCE.getState().getVpnState()];
            if (s.canStop()) {
                SaseManager.INSTANCE.stop();
            }
            // Returns right after logout, so the stored name, the Sentry user and both text views
            // keep their old values.
            LogoutHelper.logout();
            return;
        }

        String userName = info.getUserName();
        SpUtils.putString("user_name", userName);

        User user = new User();
        user.setUsername(userName);
        // The Sentry id is read from SpUtils.getUserName() rather than from the response name
        // stored just above.
        user.setId(SpUtils.getUserName());

        Map<String, String> map = new HashMap<>();
        List<String> departments = info.getDepartmentList();
        // Departments are added only for a non-empty list, so joinDepartments never receives an
        // empty list from here.
        if (departments != null && departments.size() > 0) {
            String departmentCombine = joinDepartments(departments);
            map.put("departments", departmentCombine);
        }

        // The corp code, source id and domain come from SpUtils, not from the response. The keys
        // are sent exactly as written.
        map.put("crop_code", SpUtils.getCorpCode());
        map.put("source_id", SpUtils.getSourceId());
        map.put("domain", SpUtils.getDomain());
        user.setData(map);

        Sentry.setUser(user);
        Sentry.setTag("username", userName);

        Resources resources = App.instance.getResources();

        Sentry.setTag("source_id", SpUtils.getSourceId());

        // An empty user name shows "-" instead of the greeting. The service line fills
        // R.string.server_day with the stored corp app name (or the built-in default) and the
        // registered days. Html.fromHtml then renders any markup in that string.
        userNameView.setText(!AppUtils.isEmptyString(userName) ? resources.getString(R.string.hello_user, userName) : "-");
        String days = resources.getString(R.string.server_day,
                SpUtils.getString("corp_app_name", "\u4e91\u67a2"), info.getRegDays());
        serveTimeView.setText(Html.fromHtml(days));

        // Reached only for a non-null, authenticated status that is not "2".
        App.instance.initConfig();
    }

    /**
     * Joins items with the full-width comma "，" and adds no trailing separator. For example,
     * ["Sales", "Ops"] gives "Sales，Ops", a single item gives itself, and an empty list gives "".
     */
    private String joinDepartments(List<String> departments) {
        String departmentCombine = "";
        for (int i = 0; i < departments.size(); i++) {
            if (i < departments.size() - 1) {
                departmentCombine += departments.get(i) + "，";
            } else {
                departmentCombine += departments.get(i);
            }
        }
        return departmentCombine;
    }

    /**
     * Both location services and the Wi-Fi/location permission must hold. refreshWifiState uses
     * this result to choose between the green look and the unauthorized look.
     */
    public boolean isLocationReady() {
        FragmentActivity activity = getActivity();

        boolean locationEnabled = DeviceUtil.isLocationEnabled(activity);
        boolean hasLocationPermission = DeviceUtil.hasWifiAndLocationPermission(activity);

        return locationEnabled && hasLocationPermission;
    }

    public boolean checkLocationPermission(Activity activity) {
        // Returns true below M, or when DeviceUtil already reports the permission. Otherwise it
        // returns false and, if coarse or fine location is missing, asks for both together under
        // request code 1021. The grant then arrives in the activity's permission-result callback,
        // not in this return value.
        if (!DeviceUtil.hasWifiAndLocationPermission(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1021);
            }
            return false;
        } else {
            return true;
        }
    }
}
