/*
 * Routes the app version check reply from the device presenter to its Mine screen: a badge update
 * on success and an error display on failure.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.sase.ui.MineFragment;

/**
 * Passes the version check result to the presenter's fragment. A result is dropped when that
 * fragment is not a MineFragment, including when it is null.
 */
class MineAppVersionCallback implements IRequestCallback<AppVersionResp> {
    /**
     * The fragment is looked up on the presenter at reply time, so a fragment swapped after the
     * request still gets the reply.
     */
    final DevicePresenter presenter;

    MineAppVersionCallback(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(AppVersionResp appVersionResp) {
        // A newer version shows the badge; the fragment decides from the response.
        if (presenter.fragment instanceof MineFragment) {
            ((MineFragment) presenter.fragment).showUpgradeBadge(appVersionResp);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMsg) {
        if (presenter.fragment instanceof MineFragment) {
            ((MineFragment) presenter.fragment).showErrorResult(errorMsg);
        }
    }
}
