/*
 * Dialog OK handler that asks the activity's presenter to delete the terminal at the stored row
 * position, reading the terminal id from the shared device list only when OK is pressed.
 */
package com.zalredor.dtdevice.activity;

import android.view.View;

import com.zalredor.dtbase.common.OperateEnum;
import com.zalredor.dtbase.dialog.CommonDialog;

class DeleteConfirmListener implements CommonDialog.OkListener {
    final DeviceManageActivity activity;
    final int position;

    DeleteConfirmListener(DeviceManageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onOkClick(View v) {
        activity.presenter.deviceOperate(OperateEnum.delete.name(), activity.devices.get(position).getTeId());
    }
}
