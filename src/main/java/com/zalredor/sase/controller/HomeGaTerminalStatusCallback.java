/*
 * Delivers terminal status replies to the fragment its controller currently holds. A success goes
 * to a HomeFragment or a GaFragment, each through its own method. A failure reaches only a
 * HomeFragment.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;

/**
 * 终端状态回调
 */
class HomeGaTerminalStatusCallback implements IRequestCallback<TerminalStatusResp> {

    /**
     * The controller's fragment is read at each reply and not captured here. The target is
     * whatever fragment the controller holds when the reply arrives, and a null fragment matches
     * neither check.
     */
    final TerminalStatusController controller;

    HomeGaTerminalStatusCallback(TerminalStatusController controller) {
        this.controller = controller;
    }

    @Override
    public void onFetchSuccess(TerminalStatusResp data) {
        // The checks are independent, so a host that is neither type drops the status.
        if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).onTerminalStatus(data);
        }
        if (controller.fragment instanceof GaFragment) {
            ((GaFragment) controller.fragment).updateTerminalStatus(data);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // Only a HomeFragment shows errors. A GaFragment host gets nothing on failure.
        if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).showErrorResult(errorMessage);
        }
    }
}
