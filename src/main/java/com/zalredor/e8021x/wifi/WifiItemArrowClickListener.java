/*
 * Debounced click handler for a row's arrow icon. It passes the bound position and the clicked
 * view to the adapter's listener, which is read at click time.
 */
package com.zalredor.e8021x.wifi;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class WifiItemArrowClickListener extends DebouncedClickListener {
    final WifiListAdapter adapter;
    final int position;

    WifiItemArrowClickListener(WifiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void doOnClick(View v) {
        adapter.listener.onArrowClick(position, v);
    }
}
