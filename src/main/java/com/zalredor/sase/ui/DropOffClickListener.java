/*
 * Debounced click that calls buildDebugData on the owner's paInfo, then routes to the drop-off
 * point activity. It re-reads paInfo afterwards and passes it as the "pa_v3_info" parcelable.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.base.DebouncedClickListener;

class DropOffClickListener extends DebouncedClickListener {
    final MineFragment owner;

    DropOffClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        owner.buildDebugData(owner.paInfo);
        ARouter.getInstance().build("/ia/DropOffPointActivity")
                .withParcelable("pa_v3_info", owner.paInfo)
                .navigation();
    }
}
