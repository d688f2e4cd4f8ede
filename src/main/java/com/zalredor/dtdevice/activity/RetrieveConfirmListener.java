/*
 * Dialog OK handler that sends the regain operation for the terminal at the stored row position,
 * reading its id from the activity's shared device list at the moment OK is clicked.
 */
package com.zalredor.dtdevice.activity;

import android.view.View;

import com.zalredor.dtbase.common.OperateEnum;
import com.zalredor.dtbase.dialog.CommonDialog;

class RetrieveConfirmListener implements CommonDialog.OkListener {
    final DeviceManageActivity activity;
    final int position;

    RetrieveConfirmListener(DeviceManageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onOkClick(View v) {
        activity.presenter.deviceOperate(OperateEnum.regain.name(), activity.devices.get(position).getTeId());
    }
}
