/*
 * Item decoration for the device list that sets the vertical gaps between cards, with extra room
 * above the first card.
 */
package com.zalredor.dtdevice.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.AppUtils;

/**
 * Adds 10dp below every item, and 20dp above the first item (adapter position 0).
 */
class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final DeviceManageActivity activity;
    SpacingItemDecoration(DeviceManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The default implementation resets outRect to zero, so a recycled row that is no longer
        // item 0 loses its top gap.
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns the data position, so the row holding item 0 gets the
        // gap whatever child index it has after scrolling.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = AppUtils.dpToPx(20.0F);
        }
        outRect.bottom = AppUtils.dpToPx(10.0F);
    }
}
