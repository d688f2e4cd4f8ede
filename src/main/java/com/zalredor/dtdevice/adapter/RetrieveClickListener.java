/*
 * Click handler for a row's retrieve option. It hides the strip and passes the row's current
 * adapter position to the OperationListener when one is set, then redraws every row.
 */
package com.zalredor.dtdevice.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class RetrieveClickListener extends DebouncedClickListener {
    final DeviceAdapter adapter;
    final DeviceAdapter.DeviceViewHolder holder;

    RetrieveClickListener(DeviceAdapter adapter, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void doOnClick(View v) {
        // Resetting to -1 deselects all rows, so the rebind leaves every strip hidden.
        adapter.selectedPosition = -1;
        holder.operationLayout.setVisibility(View.GONE);
        if (adapter.operationListener != null) {
            adapter.operationListener.onRetrieveClick(holder.getAdapterPosition(), v);
        }
        adapter.notifyDataSetChanged();
    }
}
