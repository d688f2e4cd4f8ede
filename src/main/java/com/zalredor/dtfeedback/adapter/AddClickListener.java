/*
 * Click handler for a screenshot cell that asks the listener for more images when the cell is the
 * empty add slot.
 */
package com.zalredor.dtfeedback.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class AddClickListener extends DebouncedClickListener {
    final ScreenshotAdapter adapter;
    final ScreenshotAdapter.ScreenshotViewHolder holder;

    AddClickListener(ScreenshotAdapter screenshotAdapter, ScreenshotAdapter.ScreenshotViewHolder screenshotViewHolder) {
        this.adapter = screenshotAdapter;
        this.holder = screenshotViewHolder;
    }

    @Override
    public void doOnClick(View view) {
        if (adapter.paths.get(holder.getAdapterPosition()).equals("")) {
            // Free slots are four minus the real images, written 4 - size + 1 because size counts
            // the slot: with [a, slot] the count is 3.
            adapter.listener.onAddRequested(4 - adapter.paths.size() + 1);
        }
    }
}
