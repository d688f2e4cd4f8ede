/*
 * A splash countdown whose ticks only log; all routing happens at finish. With an access token, it
 * initializes splashHelper and opens VerifyActivity. Without one, a saved non-empty crop_code
 * starts a corp metadata fetch that CropInfoCallback handles, and an empty code goes straight to
 * VerifyActivity.
 */
package com.zalredor.sase.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtuser.login.CorpMetadataPresenter;
import com.zalredor.sase.anutil.Logger;

class SplashCountDownTimer extends CountDownTimer {
    final SplashActivity splashActivity;

    SplashCountDownTimer(SplashActivity splashActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.splashActivity = splashActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.debug("SplashActivity", "millisUntilFinished:" + millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // The code is read before the token check, though only the no-token path uses it; a
        // missing key gives the empty default.
        String cropCode = SpUtils.getString("crop_code", "");
        if (AppUtils.hasAccessToken()) {
            this.splashActivity.splashHelper.init();
            this.splashActivity.navigateAndFinish(VerifyActivity.class);
            return;
        }
        CorpMetadataPresenter corpMetadataPresenter = new CorpMetadataPresenter(this.splashActivity);
        if (!TextUtils.isEmpty(cropCode)) {
            corpMetadataPresenter.fetchCorpMetadata(cropCode, "", new CropInfoCallback(this));
        } else {
            this.splashActivity.navigateAndFinish(VerifyActivity.class);
        }
    }
}
