/*
 * Starts config fetches for the current account and picks the callback that routes the result.
 * BrizooConfigCallback sends it to the held fragment, and MainBrizooConfigCallback sends it to
 * MainActivity.
 */
package com.zalredor.sase.controller;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;

public class BrizooConfigPresenter extends DialogHelper {
    public BrizooConfigPresenter(BaseActivity activity) {
        super(activity);
    }

    public BrizooConfigPresenter(BaseFragment fragment) {
        super(fragment);
    }

    public void requestConfig(BrizooEventEnum brizooEventEnum) {
        //检测token
        if (!AppUtils.hasAccessToken()) {
            return;
        }

        // The stored access token is what gets sent as the account id argument.
        String accountId = SpUtils.getAccessToken();
        DataRepository.sRemoteBrizooConfigDataRepository.getBrizooConfig(accountId, new BrizooConfigCallback(this, brizooEventEnum));
    }

    public void requestMainConfig(BrizooEventEnum brizooEventEnum) {
        //检测token
        if (!AppUtils.hasAccessToken()) {
            return;
        }

        String accountId = SpUtils.getAccessToken();
        DataRepository.sRemoteBrizooConfigDataRepository.getBrizooConfig(accountId, new MainBrizooConfigCallback(this, brizooEventEnum));
    }
}
