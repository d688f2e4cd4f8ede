/*
 * Moves the main activity's pager to the tapped position with smooth scrolling off, so the page
 * appears at once instead of sliding.
 */
package com.zalredor.sase.activity;

import android.view.View;

import com.zalredor.dtbase.common.ItemClickListener;

/**
 * A tapped tab shows the page at the same position; tabs and pages are built in the same order.
 */
class TabSelectListener implements ItemClickListener {
    final MainActivity mainActivity;

    TabSelectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        mainActivity.viewPager.setCurrentItem(position, false);
    }
}
