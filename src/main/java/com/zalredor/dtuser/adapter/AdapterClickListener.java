/*
 * Debounced row click for AuthenticateAdapter. It forwards its bound position to the adapter's
 * listener, then marks that row selected and rebinds every row so only it is highlighted.
 */
package com.zalredor.dtuser.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class AdapterClickListener extends DebouncedClickListener {
    final  AuthenticateAdapter adapter;
    final  int position;

    AdapterClickListener(AuthenticateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // com.zalredor.dtbase.base.DebouncedClickListener
    public void doOnClick(View v) {
        // With no listener set, the click does nothing, not even a change of selection.
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(v, this.position);
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
