/*
 * Click handler on the operation strip that only hides that row's strip, without clearing
 * selectedPosition or rebinding.
 */
package com.zalredor.dtdevice.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class HideOperationListener extends DebouncedClickListener {
    final DeviceAdapter adapter;
    final DeviceAdapter.DeviceViewHolder holder;

    HideOperationListener(DeviceAdapter adapter, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void doOnClick(View v) {
        holder.operationLayout.setVisibility(View.GONE);
    }
}
