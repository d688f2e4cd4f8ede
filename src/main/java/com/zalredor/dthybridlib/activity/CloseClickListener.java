/*
 * Debounced click handler that finishes the hosting hybrid activity outright, skipping the
 * web-history and re-login handling in onBackPressed.
 */
package com.zalredor.dthybridlib.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class CloseClickListener extends DebouncedClickListener {

    final DtHybridActivity activity;

    CloseClickListener(DtHybridActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        activity.finish();
    }
}
