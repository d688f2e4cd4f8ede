/*
 * Debounced row click for SourceAdapter. It reports its bound position to the adapter's listener,
 * then makes that row the selected one and rebinds all rows; with no listener set, nothing
 * changes.
 */
package com.zalredor.dtuser.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class SourceClickListener extends DebouncedClickListener {
    final  SourceAdapter adapter;
    final  int position;

    SourceClickListener(SourceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // com.zalredor.dtbase.base.DebouncedClickListener
    public void doOnClick(View v) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.position);
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
