/*
 * Settings screen with the app version, an about row and a logout row. initData shows the version
 * and asks the presenter for the device list, and loadSelfTerminal, given that list, remembers
 * which terminal is this device. A logout tap opens a confirmation dialog. Its
 * LogoutConfirmListener stops the VPN and sends a logout operation for that terminal id through
 * the same presenter. logout() stops the VPN and then runs LogoutHelper's logout.
 */
package com.zalredor.setting.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.DeviceListInfo;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.setting.R;
import com.zalredor.setting.device.DevicePresenter;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private LinearLayout llAboutSase;
    private TextView tvVersion;
    private TextView tvAboutSetting;
    private LinearLayout llLoginOut;

    DevicePresenter presenter;
    /**
     * Package-private so LogoutConfirmListener can read it. It stays null until loadSelfTerminal
     * finds a terminal flagged as self.
     */
    String selfTerminalId;//当前要登出终端id

    @Override
    protected int getLayoutId() {
        return R.layout.dtsetting_activity_setting;
    }

    @Override
    protected void initView() {
        llAboutSase = findViewById(R.id.ll_about_sase);
        tvVersion = findViewById(R.id.tv_version);
        tvAboutSetting = findViewById(R.id.about_tv_setting);
        // Uses the same stored name and default as the about screen, so this row's label matches
        // that screen's header.
        String appName = SpUtils.getString("corp_app_name", "\u4e91\u67a2");
        tvAboutSetting.setText(getString(R.string.about, appName));
        llLoginOut = findViewById(R.id.ll_login_out);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.setting));
        String version = AppUtils.getVersionName(this);
        tvVersion.setText(version);

        presenter = new DevicePresenter(this);
        presenter.loadDeviceList();
    }

    @Override
    protected void initListener() {
        llAboutSase.setOnClickListener(new OpenAboutClickListener(this));
        llLoginOut.setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * 记录当前设备编号
     * @param result
     */
    public void loadSelfTerminal(DeviceListResp result) {
        // If any level of the response is missing, selfTerminalId keeps its previous value.
        if (result != null && result.getData() != null && result.getData().getTerminals() != null) {
            List<DeviceListInfo.TerminalsDTO> dataList = new ArrayList<>();
            dataList.clear();
            dataList.addAll(result.getData().getTerminals());

            // Takes the first terminal whose isSelf is non-zero. For example, flags 0, 1, 1 pick
            // the second entry and ignore the third.
            for (DeviceListInfo.TerminalsDTO data : dataList) {
                if (data.getIsSelf() != 0) {
                    selfTerminalId = data.getTeId();
                    break;
                }
            }
        }
    }

    final void showLogoutDialog() {

        // A new dialog is built on every tap. Confirming runs LogoutConfirmListener.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle(getString(R.string.logout_device));//退出当前设备
        commonDialog.setContent(getString(R.string.need_login_again));//注销后需要您重新登录

        commonDialog.setOkListener(new LogoutConfirmListener(this));
        commonDialog.show();
    }

    public void logout() {
        //关闭VPN
        State state = State.values()[SaseManager.INSTANCE.getState().getVpnState()];
        // The state comes from using the VPN state int as an index into State.values(), so that
        // int must be a valid ordinal. The VPN is stopped before LogoutHelper.logout runs.
        if (state.canStop()) {
            SaseManager.INSTANCE.stop();
        }
        LogoutHelper.logout();//执行登出操作
    }
}
