/*
 * Handles the reply to a metadata request started with an Authenticate value. On either outcome it
 * first hides the presenter's loading indicator. On success it passes the response, code and
 * Authenticate to whichever of the two supported activities owns the presenter. On failure it
 * shows the error detail as a toast.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;

/**
 * 认证信息选择结果回调
 *
 */
class AuthenticateCropCallback implements IRequestCallback<CropMetaDataResp> {
    final CorpMetadataPresenter presenter;
    final String cropCode;
    final CropMetaDataInfo.Authenticate authenticate;

    AuthenticateCropCallback(CorpMetadataPresenter presenter, String cropCode, CropMetaDataInfo.Authenticate authenticate) {
        this.presenter = presenter;
        this.cropCode = cropCode;
        this.authenticate = authenticate;
    }

    @Override
    public void onFetchSuccess(CropMetaDataResp result) {
        presenter.dismissLoading();
        if (presenter.activity instanceof LoginWithCompanyIdentityActivity) {
            // The code is written before the hand-off, so the stored value is already updated when
            // onAuthenticateResult runs.
            SpUtils.putString("crop_code", cropCode);
            ((LoginWithCompanyIdentityActivity) presenter.activity).onAuthenticateResult(result, cropCode, authenticate);
        }
        // This is a separate if, not else-if. An activity of neither type receives no result; only
        // the loading indicator is dismissed.
        if (presenter.activity instanceof ChooseIdentityActivity) {
            ((ChooseIdentityActivity) presenter.activity).onAuthenticateResult(result, cropCode, authenticate);
        }
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        presenter.dismissLoading();
        AppUtils.showToast(errorMessage.getErrorDetail());
    }
}
