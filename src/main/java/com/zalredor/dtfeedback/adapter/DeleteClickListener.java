/*
 * Removes the clicked image from the adapter's list, which is the same list the activity uploads
 * from, and redraws all cells.
 */
package com.zalredor.dtfeedback.adapter;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class DeleteClickListener extends DebouncedClickListener {
    final ScreenshotAdapter adapter;
    final ScreenshotAdapter.ScreenshotViewHolder holder;

    DeleteClickListener(ScreenshotAdapter screenshotAdapter, ScreenshotAdapter.ScreenshotViewHolder screenshotViewHolder) {
        this.adapter = screenshotAdapter;
        this.holder = screenshotViewHolder;
    }

    @Override
    public void doOnClick(View view) {
        adapter.paths.remove(holder.getAdapterPosition());
        // A full refresh rebinds every cell, so each holder's position and delete icon match the
        // shortened list.
        adapter.notifyDataSetChanged();
    }
}
