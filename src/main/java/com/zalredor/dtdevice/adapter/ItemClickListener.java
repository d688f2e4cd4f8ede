/*
 * Click handler for a row's info area. It makes that row the selected one and shows its operation
 * strip only when the terminal's isSelf is 0.
 */
package com.zalredor.dtdevice.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdataengine.bean.DeviceListInfo;

class ItemClickListener extends DebouncedClickListener {
    final DeviceAdapter adapter;
    final int position;
    final DeviceAdapter.DeviceViewHolder holder;
    final DeviceListInfo.TerminalsDTO device;

    ItemClickListener(DeviceAdapter adapter, int position, DeviceAdapter.DeviceViewHolder holder, DeviceListInfo.TerminalsDTO device) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.device = device;
    }

    @Override
    public void doOnClick(View v) {
        // The position was captured at bind time. notifyDataSetChanged then rebinds all rows, so
        // every other row hides its strip.
        adapter.selectedPosition = position;
        if (device.getIsSelf() == 0) {
            holder.operationLayout.setVisibility(View.VISIBLE);
        } else {
            holder.operationLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
