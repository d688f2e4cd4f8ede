/*
 * Runs the subclass's handleItemClick for an item click, then logs the view and position through
 * ClickLogger, in that order.
 */
package com.zalredor.dtbase.base;

import android.view.View;

import com.zalredor.dtbase.common.ItemClickListener;

public abstract class PositionClickListener extends ClickLogger implements ItemClickListener {
    @Override
    public void onItemClick(View view, int position) {
        handleItemClick(view, position);
        saveLogWithPosition(view, position);
    }

    protected abstract void handleItemClick(View view, int position);
}
