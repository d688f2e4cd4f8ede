/*
 * Handles the reply to a metadata fetch started with a Boolean flag, including the fetch chained
 * after the company host lookup. Success hides the loading indicator and passes the response, code
 * and flag to the owning activity. The company-identity login screen first has the code stored
 * under "crop_code"; the identity-choice screen also receives the sourceId. Failure hides the
 * indicator and shows the error detail as a toast.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;

/**
 * 企业元数据获取结果回调
 *
 */
class LoginCropMetaCallback implements IRequestCallback<CropMetaDataResp> {
    final CorpMetadataPresenter presenter;
    final String cropCode;
    /**
     * Not read here; it is only passed through unchanged to whichever activity receives the
     * result.
     */
    final Boolean flag;

    /**
     * Holds the sourceId given to the fetch; only ChooseIdentityActivity receives it.
     */
    final String sourceId;

    LoginCropMetaCallback(CorpMetadataPresenter presenter, String cropCode,Boolean flag,String sourceId) {
        this.presenter = presenter;
        this.cropCode = cropCode;
        this.flag = flag;
        this.sourceId = sourceId;
    }

    @Override
    public void onFetchSuccess(CropMetaDataResp result) {
        presenter.dismissLoading();
        if (presenter.activity instanceof LoginWithCompanyIdentityActivity) {
            // Stored before onLoginResult runs, so the saved code already matches the result being
            // delivered.
            SpUtils.putString("crop_code", cropCode);
            ((LoginWithCompanyIdentityActivity) presenter.activity).onLoginResult(result,cropCode,flag);
        }
        if(presenter.activity instanceof ChooseIdentityActivity){
            ((ChooseIdentityActivity) presenter.activity).onCropMetaDataLoaded(result,cropCode,sourceId,flag);
        }

    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        presenter.dismissLoading();
        AppUtils.showToast(errorMessage.getErrorDetail());
    }
}
