/*
 * Debounced listener that does nothing, so taps on its view are swallowed.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

/**
 * The avatar is not editable: a tap does nothing.
 */
class NoOpClickListener extends DebouncedClickListener {
    final MineFragment owner;

    NoOpClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {

    }
}
