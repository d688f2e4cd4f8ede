/*
 * Opens ChangeGestureActivity from GestureActivity, with RESET_PATTERN_AUTH in the PAGE_KEY extra
 * telling the new screen which step to show first; DebouncedClickListener calls doOnClick.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

/**
 * Changing the pattern starts by verifying the old one.
 */
class ChangeGestureClickListener extends DebouncedClickListener {
    final GestureActivity activity;

    ChangeGestureClickListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        Intent intent = new Intent(activity, ChangeGestureActivity.class);
        intent.putExtra(ChangeGestureActivity.PAGE_KEY, ChangeGestureActivity.RESET_PATTERN_AUTH);
        activity.startActivity(intent);
    }
}
