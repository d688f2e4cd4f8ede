/*
 * Debounced click handler for a whole row. Like the SSID handler, it passes the item at the bound
 * position to the adapter listener's onItemClick.
 */
package com.zalredor.e8021x.wifi;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class WifiItemRowClickListener extends DebouncedClickListener {
    final WifiListAdapter adapter;
    final int position;

    WifiItemRowClickListener(WifiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void doOnClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position), v);
    }
}
