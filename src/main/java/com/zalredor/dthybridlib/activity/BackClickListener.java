/*
 * Debounced handler that runs the activity's onBackPressed only for clicks on the iv_left view, so
 * the icon shares the back key's web-history and re-login handling.
 */
package com.zalredor.dthybridlib.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dthybridlib.R;

class BackClickListener extends DebouncedClickListener {

    final DtHybridActivity activity;

    BackClickListener(DtHybridActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left) {
            activity.onBackPressed();
        }
    }
}
