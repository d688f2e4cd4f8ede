/*
 * Routes terminal status replies from the device presenter to its Mine screen: the status on
 * success and the error on failure.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.sase.ui.MineFragment;

/**
 * Passes the terminal status result to the presenter's fragment. It is dropped when the fragment
 * is not a MineFragment or is null.
 */
class MineTerminalStatusCallback implements IRequestCallback<TerminalStatusResp> {
    /**
     * The fragment is read when the reply arrives, not when the request was made, so the fragment
     * current at that moment is the one served.
     */
    final DevicePresenter presenter;

    MineTerminalStatusCallback(DevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(TerminalStatusResp resp) {
        // The success path may stop the tunnel or log out inside showTerminalStatus.
        if (presenter.fragment instanceof MineFragment) {
            ((MineFragment) presenter.fragment).showTerminalStatus(resp);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMsg) {
        // Failures go to the same error display that the version check uses.
        if (presenter.fragment instanceof MineFragment) {
            ((MineFragment) presenter.fragment).showErrorResult(errorMsg);
        }
    }
}
