package com.zalredor.e8021x.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.AppUtils;

class WiFiItemDecoration extends RecyclerView.ItemDecoration {

    final WiFiManagerActivity managerActivity;

    WiFiItemDecoration(WiFiManagerActivity managerActivity) {
        this.managerActivity = managerActivity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the view for which parent.getChildAdapterPosition returns 0 gets the 10 dp top gap.
        // Every item gets 10 dp below it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = AppUtils.dpToPx(10.0F);
        }
        outRect.bottom = AppUtils.dpToPx(10.0F);
    }
}
