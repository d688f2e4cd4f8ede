/*
 * Receives the corporate metadata reply started by BridgeActivity.fetchCropMetadata: a success,
 * even with a null result, goes to applyCropMetadata with the stored context, which handles the
 * nulls; a failure only shows the error detail as a toast and starts no sign-in.
 */
package com.zalredor.dthybridlib.activity;

import android.content.Context;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;

class CropMetaDataCallback implements IRequestCallback<CropMetaDataResp> {

    final BridgeActivity activity;

    final Context context;

    CropMetaDataCallback(BridgeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onFetchSuccess(CropMetaDataResp result) {

        activity.applyCropMetadata(context, result);
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {

        AppUtils.showToast(errorMessage.getErrorDetail());
    }
}
