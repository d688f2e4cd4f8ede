/*
 * Handles the PA v3 config requested by PaController.fetchPaConfigForMain. When the controller's
 * activity is a MainActivity, it passes the response and the original event to dispatchPav3Event.
 * A failure is only logged, so the activity gets no call when the fetch fails.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.anutil.Logger;

/**
 * PA主配置回调
 */
class PaMainFetchCallback implements IRequestCallback<PAV3Resp> {

    final PaController controller;
    final BrizooEventEnum event;

    PaMainFetchCallback(PaController controller, BrizooEventEnum event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void onFetchSuccess(PAV3Resp data) {
        Logger.debug("PAController", "onFetchSuccess: data：" + data);
        // The event captured when the request was made is passed through unchanged.
        if (controller.activity instanceof MainActivity) {
            ((MainActivity) controller.activity).dispatchPav3Event(data, event);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        Logger.debug("PAController", "onFetchFail: errorMessage：" + errorMessage);
    }
}
