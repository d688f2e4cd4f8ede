/*
 * Dialog OK handler that sends the lost operation for the terminal at the stored row position,
 * looking up its id in the activity's device list only once OK is clicked.
 */
package com.zalredor.dtdevice.activity;

import android.view.View;

import com.zalredor.dtbase.common.OperateEnum;
import com.zalredor.dtbase.dialog.CommonDialog;

class LossConfirmListener implements CommonDialog.OkListener {
    final DeviceManageActivity activity;
    final int position;

    LossConfirmListener(DeviceManageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onOkClick(View v) {
        activity.presenter.deviceOperate(OperateEnum.lost.name(), activity.devices.get(position).getTeId());
    }
}
