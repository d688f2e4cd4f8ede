/*
 * Sends the metadata request for a code and sourceId, showing the loading indicator first. The
 * three overloads differ only in the callback that receives the reply, and each of those callbacks
 * dismisses the indicator on either outcome. The Boolean overload routes the result to the login
 * or identity-choice activity. The listener overload forwards it to a caller-supplied
 * CropMetaDataListener. The Authenticate overload routes it as an authentication result.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtuser.callback.CropMetaDataListener;

/**
 * 获取企业id及获取到id的后续操作
 *
 */
public class CorpMetadataPresenter extends DialogHelper {


    public CorpMetadataPresenter(BaseActivity activity) {
        super(activity);
    }

    // 第二步，获取企业id
    public void fetchCorpMetadata(String cropCode, String sourceId, Boolean flag) {
        // Shown before the request is sent; LoginCropMetaCallback dismisses it on success and on
        // failure.
        showLoading();
        // sourceId goes to the request and is also passed on to
        // ChooseIdentityActivity.
        DataRepository.sRemoteUserDataRepository.getCorpMetadata(cropCode, sourceId, new LoginCropMetaCallback(this, cropCode, flag, sourceId));
    }



    // 第二步，获取企业id
    public void fetchCorpMetadata(String cropCode, String sourceId, CropMetaDataListener listener) {
        showLoading();
        DataRepository.sRemoteUserDataRepository.getCorpMetadata(cropCode, sourceId, new CropMetaDelegateCallback(this, listener));
    }

    // 第二步，获取企业id
    public void fetchCorpMetadata(String cropCode, String sourceId, CropMetaDataInfo.Authenticate authenticate) {
        showLoading();
        DataRepository.sRemoteUserDataRepository.getCorpMetadata(cropCode, sourceId, new AuthenticateCropCallback(this, cropCode, authenticate));
    }
}
