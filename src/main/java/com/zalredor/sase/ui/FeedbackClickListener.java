/*
 * Debounced tap handler that opens the feedback form, started by the owning fragment with its
 * activity as the Intent's context.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtfeedback.activity.AddFeedbackActivity;

/**
 * Opens the feedback form.
 */
class FeedbackClickListener extends DebouncedClickListener {
    final MineFragment owner;

    FeedbackClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        owner.startActivity(new Intent(owner.mActivity, AddFeedbackActivity.class));
    }
}
