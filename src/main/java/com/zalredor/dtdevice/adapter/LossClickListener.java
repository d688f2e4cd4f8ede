/*
 * Click handler for a row's loss option. It closes the strip and reports the row's current adapter
 * position to the OperationListener if one is set, then redraws all rows.
 */
package com.zalredor.dtdevice.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class LossClickListener extends DebouncedClickListener {
    final DeviceAdapter adapter;
    final DeviceAdapter.DeviceViewHolder holder;

    LossClickListener(DeviceAdapter adapter, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void doOnClick(View v) {
        // -1 deselects every row, so the following rebind keeps all strips hidden.
        adapter.selectedPosition = -1;
        holder.operationLayout.setVisibility(View.GONE);
        if (adapter.operationListener != null) {
            adapter.operationListener.onLossClick(holder.getAdapterPosition(), v);
        }
        adapter.notifyDataSetChanged();
    }
}
