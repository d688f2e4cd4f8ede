/*
 * Debounced click handler on HomeFragment for the access-node entry. When the fragment has no PA
 * v3 info yet, it requests config tagged AccessNode, creating the presenter first if it is null,
 * and stops there. Otherwise it builds debug data from that info and opens /ia/AccessNodeActivity
 * with it, awaiting a result under REQUEST_APP_CONFIG.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.controller.BrizooConfigPresenter;

class AccessNodeClickListener extends DebouncedClickListener {
    final HomeFragment fragment;
    AccessNodeClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    protected void doOnClick(View v) {
        if (fragment.paV3Info == null) {
            if (fragment.brizooConfigPresenter == null) fragment.brizooConfigPresenter = new BrizooConfigPresenter(fragment);
            fragment.brizooConfigPresenter.requestConfig(BrizooEventEnum.AccessNode);
            return;
        }

        fragment.buildDebugData(fragment.paV3Info);
        ARouter.getInstance().build("/ia/AccessNodeActivity")
                .withParcelable("pa_v3_info", fragment.paV3Info).
                navigation(fragment.mActivity, MainActivity.REQUEST_APP_CONFIG);
    }
}
