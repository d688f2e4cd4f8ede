/*
 * Click handler for a row's delete option. It closes the open operation strip and forwards the
 * row's current adapter position to the OperationListener if one is set, then redraws every row.
 */
package com.zalredor.dtdevice.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class DeleteClickListener extends DebouncedClickListener {
    final DeviceAdapter adapter;
    final DeviceAdapter.DeviceViewHolder holder;

    DeleteClickListener(DeviceAdapter adapter, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void doOnClick(View v) {
        // -1 marks no row as selected, so the rebind keeps every strip hidden.
        adapter.selectedPosition = -1;
        holder.operationLayout.setVisibility(View.GONE);
        if (adapter.operationListener != null) {
            adapter.operationListener.onDeleteClick(holder.getAdapterPosition(), v);
        }
        adapter.notifyDataSetChanged();
    }
}
