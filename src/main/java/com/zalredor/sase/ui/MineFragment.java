/*
 * Fragment that shows the user, their device types, intranet node choices and an upgrade badge,
 * and opens related screens. findView must run before initListener and updateView, which
 * dereference its views. initView creates the presenters and controllers and requests config.
 * updateView shows the stored intranet settings and then triggers the version check, the terminal
 * status report and the device list fetch. Results arrive through public methods that update views
 * or the stored paInfo, and a failed status check stops the VPN and logs out. A storage permission
 * grant opens a single-image picker, whose chosen paths are handled in onActivityResult.
 */
package com.zalredor.sase.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.common.DeviceTypeEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.BrizooInfo;
import com.zalredor.dtdataengine.bean.DeviceListInfo;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.bean.TerminalStatusInfo;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.e8021x.request.WiFiListRequester;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.DeviceId;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.controller.BrizooConfigPresenter;
import com.zalredor.sase.controller.DeviceController;
import com.zalredor.sase.controller.DevicePresenter;
import com.zalredor.sase.controller.PaController;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";
    /**
     * Request code passed to Matisse.forResult and matched in onActivityResult to pick out picker
     * results.
     */
    private static final int imagePickRequest = 1101;
    private static final int storagePermissionRequest = 1122;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView departmentView;
    private LinearLayout deviceManageLayout;
    private LinearLayout netSettingLayout;
    private LinearLayout safetySettingLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout settingLayout;
    private LinearLayout intranetLayout;
    private LinearLayout accelerationLayout;
    private ImageView deviceOneIcon;
    private ImageView deviceTwoIcon;
    private ImageView deviceThreeIcon;
    private ImageView deviceFourIcon;
    private TextView currentNodeNameView;
    private TextView netAreaNameView;
    private DeviceController deviceController;
    private DevicePresenter devicePresenter;
    private WiFiListRequester wifiHelper;
    private BrizooConfigPresenter brizooConfigPresenter;
    private PaController netRedirectPresenter;
    /**
     * Distinct terminal types in sorted order, capped at four to match the four icon views.
     */
    private List<String> deviceTypes = new ArrayList<>();
    private List<DeviceListInfo.TerminalsDTO> terminals = new ArrayList<>();
    /**
     * Filled by findView in slot order one to four. showDevices indexes it by position in
     * deviceTypes, so it must hold the views before any device list is shown.
     */
    private List<ImageView> deviceIconViews = new ArrayList<>();
    private ImageView redDot;
    /**
     * Package-visible so the IA and drop-off click listeners can read it at click time.
     * updatePaInfo replaces it only when a response passes its checks.
     */
    PAV3Info paInfo;

    @PermissionNo(storagePermissionRequest)
    private void onStoragePermissionDenied(List<String> deniedPermissions) {

        // Builds the denial message from the string resource, replacing both built-in app name
        // spellings with the stored corp_app_name. The stored value defaults to the first
        // spelling, so when nothing is stored only the second spelling changes.
        Resources resources = App.instance.getResources();
        String noStoragePermission = resources.getString(R.string.no_storage_permission);
        String corpAppName = SpUtils.getString("corp_app_name", "\u4e91\u67a2");
        String message = noStoragePermission.replace("\u4e91\u67a2", corpAppName).replace("Yunshu", corpAppName);
        // Not cancelable, so the user must choose between going to settings and cancelling.
        new AlertDialog.Builder(mActivity)
                .setTitle(resources.getString(R.string.dialog_friendly_reminder))
                .setMessage(message)
                .setPositiveButton(resources.getString(R.string.dialog_go_set), new GoSettingsClickListener(this))
                .setNegativeButton(resources.getString(R.string.dialog_cancel), new CancelClickListener(this))
                .setCancelable(false)
                .show();
    }

    @PermissionYes(storagePermissionRequest)
    private void onStoragePermissionGranted(List<String> grantedPermissions) {
        openImagePicker();
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void findView(View v) {
        // These IDs must exist in fragment_mine, and later methods assume these fields are set.
        avatarView = v.findViewById(R.id.iv_user_avatar);
        userNameView = v.findViewById(R.id.tv_user_name);
        departmentView = v.findViewById(R.id.tv_user_department);
        deviceManageLayout = v.findViewById(R.id.ll_device_manage);
        netSettingLayout = v.findViewById(R.id.ll_net_setting);
        safetySettingLayout = v.findViewById(R.id.ll_safety_setting);
        feedbackLayout = v.findViewById(R.id.ll_feedback);
        settingLayout = v.findViewById(R.id.ll_setting);
        accelerationLayout = v.findViewById(R.id.ll_application_acceleration);
        intranetLayout = v.findViewById(R.id.ll_intranet_connection);
        redDot = v.findViewById(R.id.iv_red);
        deviceOneIcon = v.findViewById(R.id.iv_device_one);
        deviceTwoIcon = v.findViewById(R.id.iv_device_two);
        deviceThreeIcon = v.findViewById(R.id.iv_device_three);
        deviceFourIcon = v.findViewById(R.id.iv_device_four);
        currentNodeNameView = v.findViewById(R.id.tv_current_node_name);
        netAreaNameView = v.findViewById(R.id.tv_net_area_name);
        // The views are appended, not replaced, and the add order fixes which slot shows the first
        // device type.
        deviceIconViews.add(deviceOneIcon);
        deviceIconViews.add(deviceTwoIcon);
        deviceIconViews.add(deviceThreeIcon);
        deviceIconViews.add(deviceFourIcon);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Created here so updateView can use them; updateView skips any one that is still null.
        devicePresenter = new DevicePresenter(this);
        deviceController = new DeviceController(this);
        wifiHelper = new WiFiListRequester(this);
        brizooConfigPresenter = new BrizooConfigPresenter(this);
        brizooConfigPresenter.requestConfig(BrizooEventEnum.Init);
    }

    /**
     * 设置监听
     */
    @Override
    protected void initListener() {
        // Each listener gets this fragment as its owner.
        avatarView.setOnClickListener(new NoOpClickListener(this));
        deviceManageLayout.setOnClickListener(new DeviceManageClickListener(this));
        netSettingLayout.setOnClickListener(new WifiManagerClickListener(this));
        safetySettingLayout.setOnClickListener(new SecuritySettingClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        settingLayout.setOnClickListener(new SettingClickListener(this));
        intranetLayout.setOnClickListener(new IaActivityClickListener(this));
        accelerationLayout.setOnClickListener(new DropOffClickListener(this));
    }

    @Override
    public void updateView() {
        // A stored JSON string that is missing or empty shows AUTO for both node and area without
        // parsing.
        String intranetInfoJson = SpUtils.getString("sp_intranet_connection_info", "");
        if (TextUtils.isEmpty(intranetInfoJson)) {
            currentNodeNameView.setText("AUTO");
            netAreaNameView.setText("AUTO");
        } else {
            Gson gson = new Gson();
            // A null parse result, or any null link in the getter chains below, falls back to
            // AUTO.
            IntranetConnectionSPInfo intranetConnectionSPInfo = gson.fromJson(intranetInfoJson, IntranetConnectionSPInfo.class);
            // The manual node name shows only when the pop cluster is not automatic and the manual
            // cluster has a non-empty name. Example: auto false with an empty name still shows
            // AUTO.
            if (intranetConnectionSPInfo != null && intranetConnectionSPInfo.getPopCluster() != null
                    && !intranetConnectionSPInfo.getPopCluster().isPopClusterAuto()
                    && intranetConnectionSPInfo.getPopCluster().getManualPopCluster() != null
                    && !TextUtils.isEmpty(intranetConnectionSPInfo.getPopCluster().getManualPopCluster().name)) {
                currentNodeNameView.setText(intranetConnectionSPInfo.getPopCluster().getManualPopCluster().name);
            } else {
                currentNodeNameView.setText("AUTO");
            }
            // Net area shows the manual label only when it is not automatic and at least one
            // connection group is set; the label does not depend on which groups they are.
            if (intranetConnectionSPInfo != null && intranetConnectionSPInfo.getNetArea() != null
                    && !intranetConnectionSPInfo.getNetArea().isNetAreaAuto()
                    && intranetConnectionSPInfo.getNetArea().getConnGroups() != null
                    && intranetConnectionSPInfo.getNetArea().getConnGroups().size() > 0) {
                netAreaNameView.setText(App.instance.getString(R.string.access_node_manual));
            } else {
                netAreaNameView.setText("AUTO");
            }
        }

        if (devicePresenter != null) {
            String appVersion = AppUtils.getVersionNumber(mActivity);
            String mac = new DeviceId(mActivity).getDeviceId();
            // The cookie pairs the __Host- prefixed token name with the stored access token.
            // reportTerminalStatus builds its own cookie through AppUtils instead.
            String cookie = "__Host-brizoo-token=" + SpUtils.getAccessToken();
            devicePresenter.checkAppVersion(cookie, appVersion, mac);
            // reportTerminalStatus checks for a token itself, so without one only the version
            // check and the device list fetch go out.
            devicePresenter.reportTerminalStatus(mActivity);
        }
        if (deviceController != null) {
            deviceController.fetchDeviceList();
        }
        if (wifiHelper != null) {
        }
    }

    //申请读取外部存储权限
    private void requestStoragePermission() {
        String[] permissions;
        permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        // Both storage permissions go under one code, so the annotated handlers of this callback
        // receive a single combined outcome.
        AndPermission.with(this).requestCode(storagePermissionRequest).permission(permissions).callback(this).send();
    }

    private void openImagePicker() {
        // Single selection without camera capture. The CaptureStrategy authority is the package
        // name plus ".myprovider", which must match a file provider declared for the app.
        Matisse.from(mActivity)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, mActivity.getApplicationContext().getPackageName() + ".myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(imagePickRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or belong to other requests are ignored here after the
        // superclass sees them.
        if (requestCode == imagePickRequest && resultCode == Activity.RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            // Each path is logged and passed to onImagePicked; with maxSelectable 1 the list holds
            // at most one path.
            for (String path : pathList) {
                Logger.info("ImagePathList", path);
                onImagePicked(path);
            }
            // Obtains the paths a second time only for the summary log.
            Logger.debug("Matisse", "Paths: " + Matisse.obtainPathResult(data));
        }
    }

    private void onImagePicked(String imgPath) {
        //获取到选中图片的文件路径
    }

    //显示设备信息
    public void showDevices(DeviceListResp resp) {
        // A null response, null data or a null terminal list leaves the previous terminals and
        // icons unchanged.
        if (resp != null && resp.getData() != null) {
            if (resp.getData().getTerminals() != null) {
                terminals.clear();
                terminals.addAll(resp.getData().getTerminals());
                // Sorts by isSelf in descending order, so larger isSelf values come first.
                // Collections.sort is stable, so terminals with equal values keep the order the
                // server sent.
                Collections.sort(terminals, (a, b) -> {
                    if (a.getIsSelf() > b.getIsSelf()) {
                        return -1;
                    } else if (a.getIsSelf() == b.getIsSelf()) {
                        return 0;
                    } else {
                        return 1;
                    }
                });

                deviceTypes.clear();
                // Collects distinct teType values in sorted order and stops at four. Example:
                // windows, windows, mac, ios, android, mac yields windows, mac, ios, android.
                for (int i = 0; i < terminals.size(); i++) {
                    String teType = terminals.get(i).getTeType();
                    if (!deviceTypes.contains(teType)) {
                        deviceTypes.add(teType);
                    }
                    if (deviceTypes.size() >= 4) {
                        break;
                    }
                }
                // All icons are hidden first so slots beyond the new type count stay hidden; an
                // empty terminal list hides every icon.
                for (ImageView imageView : deviceIconViews) {
                    imageView.setVisibility(View.GONE);
                }
                for (int i = 0; i < deviceTypes.size(); i++) {
                    // Unmatched types keep the android icon. Matching compares against the enum
                    // constant names, so the case must match exactly.
                    int resId = R.drawable.ic_android;
                    String type = deviceTypes.get(i);
                    if (DeviceTypeEnum.windows.name().equals(type)) {
                        resId = R.drawable.ic_windows;
                    }
                    if (DeviceTypeEnum.mac.name().equals(type)) {
                        resId = R.drawable.ic_mac;
                    }
                    if (DeviceTypeEnum.ios.name().equals(type)) {
                        resId = R.drawable.ic_iphone;
                    }
                    if (DeviceTypeEnum.android.name().equals(type)) {
                        resId = R.drawable.ic_android;
                    }
                    ImageView imageView = deviceIconViews.get(i);
                    imageView.setImageResource(resId);
                    imageView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void initWiFiList(WiFiListResp wiFiListResp) {
    }


    public void applyNetRedirectConfig(BrizooConfigResp resp) {
        // Requires data.modules to be non-null once data is present; an empty list does nothing.
        if (resp != null && resp.getData() != null && resp.getData().modules.size() > 0) {
            List<BrizooInfo.ModulesDTO> modulesDTOS = resp.getData().modules;
            for (int i = 0; i < modulesDTOS.size(); i++) {
                BrizooInfo.ModulesDTO modulesDTO = modulesDTOS.get(i);
                // Only modules named "pa" that carry a V3 net-redirect config are used. Each such
                // module creates a new PaController, which replaces the field and fetches from
                // that module's URL with a null second argument.
                if (modulesDTO != null && "pa".equals(modulesDTO.module)) {
                    if (modulesDTO.services != null) {
                        if (modulesDTO.services.netRedirectCfgV3 != null) {
                            String netTraversalUrl = modulesDTO.services.netRedirectCfgV3.url;
                            netRedirectPresenter = new PaController(this);
                            netRedirectPresenter.fetchPaConfig(netTraversalUrl, null);
                        }
                    }
                }
            }
        }

    }

    public void showTerminalStatus(TerminalStatusResp resp) {
        if (resp != null && resp.getData() != null) {
            TerminalStatusInfo terminalStatusInfo = resp.getData();
            // A PA denial stops the VPN only when the current state allows stopping, and on its
            // own it does not end the session.
            if (terminalStatusInfo.getPaDenied()) {
                if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
                    SaseManager.INSTANCE.stop();
                }
            }
            boolean authenticated = terminalStatusInfo.getAuthed();
            String status = terminalStatusInfo.getTerminalStatus();
            // When not authenticated, or when the terminal status is "2", the VPN is stopped if it
            // can be and the user is logged out. The user views are left as they were.
            if (!authenticated || "2".equals(status)) {
                if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
                    SaseManager.INSTANCE.stop();
                }
                LogoutHelper.logout();
            } else {
                String username = terminalStatusInfo.getUserName();
                // The name is stored even when empty. The view shows "-" when isEmptyString holds
                // for it and the formatted greeting otherwise.
                SpUtils.putString("user_name", username);
                userNameView.setText(AppUtils.isEmptyString(username)
                        ? "-" : App.instance.getResources().getString(R.string.hello_user, username));
                List<String> departmentNames = terminalStatusInfo.getDepartmentList();
                // A null department list leaves the view untouched, and an empty one shows "-".
                // Otherwise the names are joined with a full-width comma and no trailing
                // separator. Example: [A, B, C] gives A，B，C.
                if (departmentNames != null) {
                    String department = "-";
                    if (!departmentNames.isEmpty()) {
                        department = "";
                        for (int i = 0; i < departmentNames.size(); i++) {
                            if (i < (departmentNames.size() - 1)) {
                                department += departmentNames.get(i) + "，";
                            } else {
                                department += departmentNames.get(i);
                            }
                        }
                    }
                    departmentView.setText(department);
                }
                // initConfig runs only on the authenticated path, after the user name has been
                // saved.
                App.instance.initConfig();
            }
        } else {
            // A null response or null data resets both labels to "-" but does not stop the VPN or
            // log out.
            userNameView.setText("-");
            departmentView.setText("-");
        }
    }

    public void showUpgradeBadge(AppVersionResp resp) {
        if (resp != null && resp.getData() != null) {
            // The badge uses INVISIBLE rather than GONE, so its layout space is kept whether it
            // shows or not.
            redDot.setVisibility(resp.getData().getAppNeedUpgrade() ? View.VISIBLE : View.INVISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    public void updatePaInfo(PAV3Resp resp) {
        // paInfo is replaced only when the default config exists and has GA enabled. Otherwise the
        // old value stays, so the IA and drop-off screens may receive an earlier config.
        if (resp != null && resp.getData() != null
                && resp.getData().defaultConfig != null && resp.getData().defaultConfig.gaEnabled) {
            paInfo = resp.getData();
        }
    }

}
