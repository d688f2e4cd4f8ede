/*
 * Opens CreateGestureActivity from GestureActivity with PATTERN_SET_PAGE in the PAGE_KEY extra,
 * which selects how that screen behaves; DebouncedClickListener calls doOnClick.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class CreateGestureClickListener extends DebouncedClickListener {
    final GestureActivity activity;

    CreateGestureClickListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        Intent intent = new Intent(activity, CreateGestureActivity.class);
        intent.putExtra(CreateGestureActivity.PAGE_KEY, CreateGestureActivity.PATTERN_SET_PAGE);
        activity.startActivity(intent);
    }
}
