/*
 * Handles the PA v3 config started by PaController.fetchPaConfig. It closes the loading dialog
 * when the event was a manual PA or GA start, then forwards the response and event to the
 * MineFragment, HomeFragment or GaFragment the controller holds. On failure it only logs and
 * closes the dialog.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.ui.GaFragment;
import com.zalredor.sase.ui.HomeFragment;
import com.zalredor.sase.ui.MineFragment;

/**
 * 获取Pa配置回调
 */
class PaFetchCallback implements IRequestCallback<PAV3Resp> {

    final PaController controller;
    final BrizooEventEnum event;

    PaFetchCallback(PaController controller, BrizooEventEnum event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void onFetchSuccess(PAV3Resp data) {
        Logger.debug("PAController", "onFetchSuccess: data：" + data);
        // This is the same event test fetchPaConfig uses before showLoading, so dismiss runs
        // exactly when show did. Changing one list without the other would leave a dialog open or
        // call dismiss without a show.
        if (BrizooEventEnum.StartPaConn.equals(event) || BrizooEventEnum.StartGaConn.equals(event)) {
            controller.dismissLoading();
        }
        // The instance tests run in order and at most one screen receives the data. Any other
        // fragment type gets nothing.
        if (controller.fragment instanceof MineFragment) {
            ((MineFragment) controller.fragment).updatePaInfo(data);
        } else if (controller.fragment instanceof HomeFragment) {
            ((HomeFragment) controller.fragment).onPaV3Response(data, event);
        } else if (controller.fragment instanceof GaFragment) {
            ((GaFragment) controller.fragment).handlePaInfo(data, event);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        Logger.debug("PAController", "onFetchFail: errorMessage：" + errorMessage);
        if (BrizooEventEnum.StartPaConn.equals(event) || BrizooEventEnum.StartGaConn.equals(event)) {
            controller.dismissLoading();
        }
    }
}
