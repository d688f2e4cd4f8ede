/*
 * Adapts the request callback to a CropMetaDataListener: each outcome first hides the presenter's
 * loading indicator, then is passed unchanged to onSuccess or onFailure. Unlike the other metadata
 * callbacks, it stores nothing and shows no toast, so all handling is left to the listener.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.callback.CropMetaDataListener;

class CropMetaDelegateCallback implements IRequestCallback<CropMetaDataResp> {
    final CorpMetadataPresenter presenter;
    final CropMetaDataListener listener;

    CropMetaDelegateCallback(CorpMetadataPresenter presenter, CropMetaDataListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onFetchSuccess(CropMetaDataResp result) {
        presenter.dismissLoading();
        listener.onSuccess(result);
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        presenter.dismissLoading();
        listener.onFailure(errorMessage);
    }
}
