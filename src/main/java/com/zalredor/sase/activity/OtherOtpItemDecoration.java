package com.zalredor.sase.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.AppUtils;

/**
 * Spacing for the OTP list. Every item gets 10dp below it, and the first item gets an extra 20dp
 * above.
 */
class OtherOtpItemDecoration extends RecyclerView.ItemDecoration {
    final OtherOtpActivity otherOtpActivity;

    OtherOtpItemDecoration(OtherOtpActivity otherOtpActivity) {
        this.otherOtpActivity = otherOtpActivity;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Top inset applies only when f returns 0 for this view. Other items keep the top value
        // from super.
        if (recyclerView.f(view) == 0) {
            rect.top = AppUtils.dpToPx(20.0f);
        }
        rect.bottom = AppUtils.dpToPx(10.0f);
    }
}
