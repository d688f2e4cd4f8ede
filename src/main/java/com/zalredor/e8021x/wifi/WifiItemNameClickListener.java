/*
 * Debounced click handler for a row's SSID text. At click time it looks up the item at the bound
 * position and passes it to onItemClick.
 */
package com.zalredor.e8021x.wifi;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class WifiItemNameClickListener extends DebouncedClickListener {
    final WifiListAdapter adapter;
    final int position;

    WifiItemNameClickListener(WifiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void doOnClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position), v);
    }
}
