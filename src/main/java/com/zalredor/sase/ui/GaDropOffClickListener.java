/*
 * Handles the GA fragment's drop-off tap in two ways. Without paInfo, it asks for the config. Once
 * the fragment holds paInfo, a tap opens the drop-off screen.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.controller.BrizooConfigPresenter;

class GaDropOffClickListener extends DebouncedClickListener {
    final GaFragment owner;

    GaDropOffClickListener(GaFragment owner) {
        this.owner = owner;
    }

    /**
     * Without paInfo, this requests the DropOffPoint config, creating the presenter if missing.
     * With it, this builds debug data and opens the drop-off screen for a result with request code
     * 2002.
     */
    @Override
    protected void doOnClick(View view) {
        if (owner.paInfo == null) {
            // Created once and kept on the fragment, so later taps reuse the same presenter.
            if (owner.brizooConfigPresenter == null) {
                owner.brizooConfigPresenter = new BrizooConfigPresenter(owner);
            }

            // This tap opens nothing; it only requests the config.
            owner.brizooConfigPresenter.requestConfig(BrizooEventEnum.DropOffPoint);
        } else {
            // Debug data is built from the same paInfo that goes to the screen, before navigating.
            owner.buildDebugData(owner.paInfo);

            // The info travels as a parcelable under "pa_v3_info", and the result returns to the
            // fragment's activity.
            ARouter.getInstance().build("/ia/DropOffPointActivity")
                    .withParcelable("pa_v3_info", owner.paInfo)
                    .navigation(owner.mActivity, MainActivity.REQUEST_APP_ACCESS);
        }
    }
}
