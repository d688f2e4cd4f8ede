/*
 * Forwards the result of the terminal status report to the presenter's fragment when that fragment
 * is a WifiStatusFragment. The response goes to updateTerminalStatus and errors go to
 * showErrorResult. Any other fragment, or no fragment, receives nothing.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.sase.ui.WifiStatusFragment;

class TerminalStatusCallback implements IRequestCallback<TerminalStatusResp> {
    final TerminalStatusPresenter owner;

    TerminalStatusCallback(TerminalStatusPresenter terminalStatusPresenter) {
        owner = terminalStatusPresenter;
    }

    @Override
    public void onFetchSuccess(TerminalStatusResp response) {
        if (owner.fragment instanceof WifiStatusFragment) {
            ((WifiStatusFragment) owner.fragment).updateTerminalStatus(response);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        if (owner.fragment instanceof WifiStatusFragment) {
            ((WifiStatusFragment) owner.fragment).showErrorResult(errorMessage);
        }
    }
}
