/*
 * Shows the user's terminals in a list and routes per-row actions to a presenter. initData builds
 * the RecyclerView around the shared devices list, then asks the presenter for data.
 * onDevicesLoaded refills that list in place, moves current-device rows to the top and redraws.
 * The delete, retrieve and loss callbacks first check connectivity. They then open a confirmation
 * dialog whose OK listener sends the matching operation with the row's terminal id.
 */
package com.zalredor.dtdevice.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.bean.DeviceListInfo;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.dtdevice.R;
import com.zalredor.dtdevice.adapter.DeviceAdapter;
import com.zalredor.dtdevice.request.DeviceManagePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceManageActivity extends BaseActivity implements DeviceAdapter.OperationListener {

    private RecyclerView deviceList;
    /**
     * This is the same list instance the adapter holds, and it is refilled in place rather than
     * reassigned, so the adapter sees each refresh. It is package-private so the confirm listeners
     * can index it.
     */
    List<DeviceListInfo.TerminalsDTO> devices = new ArrayList<>();
    private DeviceAdapter adapter;
    /**
     * Package-private so the confirm listeners in this package can send operations through it.
     */
    DeviceManagePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dtdevice_activity_device_manage;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void initView() {
        deviceList = findViewById(R.id.rv_device);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.device_management));
        // The adapter is built before the fetch starts, so onDevicesLoaded has an adapter to
        // notify.
        initRecyclerView();
        presenter = new DeviceManagePresenter(this);
        presenter.fetchDeviceList();
    }

    private void initRecyclerView() {
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.addItemDecoration(new SpacingItemDecoration(this));
        adapter = new DeviceAdapter(this, devices);
        adapter.setOperationListener(this);
        deviceList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    public void onDevicesLoaded(DeviceListResp deviceListResp) {
        // A null response or null data leaves the current list and screen unchanged.
        if (deviceListResp != null) {
            if ((deviceListResp.getData() != null)) {
                devices.clear();
                devices.addAll(deviceListResp.getData().getTerminals());
                // 本机设备排在最前
                Collections.sort(devices, (o1, o2) -> {
                    if (o1.getIsSelf() > o2.getIsSelf()) {
                        return -1;
                    } else if (o1.getIsSelf() == o2.getIsSelf()) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteClick(int position, View v) {
        // Without a connection only a toast appears; no dialog opens and nothing reaches the
        // presenter.
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(getString(R.string.check_network));
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle(getString(R.string.delete_device));
        commonDialog.setContent(getString(R.string.delete_device_content));
        // The listener keeps only the position and looks up the terminal id when OK is pressed.
        commonDialog.setOkListener(new DeleteConfirmListener(this, position));
        commonDialog.show();
    }

    @Override
    public void onRetrieveClick(int position, View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(getString(R.string.check_network));
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle(getString(R.string.retrieve_device));
        commonDialog.setContent(getString(R.string.retrieve_device_content));
        commonDialog.setOkListener(new RetrieveConfirmListener(this, position));
        commonDialog.show();
    }

    @Override
    public void onLossClick(int position, View v) {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(getString(R.string.check_network));
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle(getString(R.string.report_lost_device));
        commonDialog.setContent(getString(R.string.report_lost_device_content));
        commonDialog.setOkListener(new LossConfirmListener(this, position));
        commonDialog.show();
    }
}
