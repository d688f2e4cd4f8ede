/*
 * Handles the corp-metadata lookup that SplashCountDownTimer.onFinish starts, and reaches the
 * splash activity through the timer it holds. A response with data opens
 * LoginWithCompanyIdentityActivity. A response without data only shows an error toast and leaves
 * the splash screen open. A failure clears the saved code, shows the error and then navigates to
 * the same login screen.
 */
package com.zalredor.sase.activity;

import android.widget.Toast;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.dtuser.callback.CropMetaDataListener;
import com.zalredor.sase.R;

class CropInfoCallback implements CropMetaDataListener {

    final SplashCountDownTimer timer;

    CropInfoCallback(SplashCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onSuccess(CropMetaDataResp cropMetaDataResp) {
        if (cropMetaDataResp.getData() != null) {
            this.timer.splashActivity.navigateAndFinish(LoginWithCompanyIdentityActivity.class);
            this.timer.splashActivity.finish();
            return;
        }
        Toast.makeText(this.timer.splashActivity, this.timer.splashActivity.getString(R.string.get_corp_info_err), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(ErrorMessage errorMessage) {
        // With crop_code empty, a later countdown finish without an access token skips the lookup
        // and opens VerifyActivity.
        SpUtils.putString("crop_code", "");
        Toast.makeText(this.timer.splashActivity, errorMessage.getErrorDetail(), Toast.LENGTH_SHORT).show();
        this.timer.splashActivity.navigateAndFinish(LoginWithCompanyIdentityActivity.class);
    }
}
