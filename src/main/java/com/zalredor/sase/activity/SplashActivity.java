/*
 * Chooses one of three start paths in initData: the privacy dialog when consent is missing, a
 * lookup of the saved company when there is one, or the countdown straight away. handleCorpInfoV2
 * and handleCorpInfo take the lookup answers, and the first falls back to fetchCorpInfo when no UI
 * config came back. Every path through those handlers ends in startCountdown, which starts a
 * SplashCountDownTimer.
 */
package com.zalredor.sase.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CorpInfo;
import com.zalredor.dtdataengine.bean.CorpInfoV2;
import com.zalredor.dtdataengine.resp.CorpInfoResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtuser.activity.PrivacyDialog;
import com.zalredor.sase.R;
import com.zalredor.sase.controller.SplashController;

/**
 * The launcher. Asks for the privacy consent on the first start, fetches the saved company's page
 * addresses (privacy policy, user agreement) and then lets SplashCountDownTimer route.
 */
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_MILLIS = 1500;

    SplashController splashPresenter;
    SplashHelper splashHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        splashPresenter = new SplashController(this);
        splashHelper = new SplashHelper();
        String corpCode = SpUtils.getCorpCode();
        if (!SpUtils.isPrivacyAgreed()) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            // The company code read before the dialog is handed to the accept listener together
            // with the activity.
            privacyDialog.setOnOkClickListener(new PrivacyAcceptListener(this, corpCode));
            privacyDialog.show();
        } else if (!TextUtils.isEmpty(corpCode)) {
            splashPresenter.fetchCorpInfoNoLogin(corpCode);
        } else {
            startCountdown();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onRefresh() {
    }

    void startCountdown() {
        // The interval is a third of the total: 500 of 1500 ms.
        new SplashCountDownTimer(this, SPLASH_MILLIS, SPLASH_MILLIS / 3).start();
    }

    /**
     * The UI config of the company with that code; without one the older corp info is asked.
     */
    public void handleCorpInfoV2(CorpInfoV2Resp resp, String source) {
        // A missing response, data or ui all count as no UI config. The older lookup then runs
        // with the same source, and no countdown starts here on that path.
        if (resp == null || resp.getData() == null || resp.getData().ui == null) {
            splashPresenter.fetchCorpInfo(source);
            return;
        }
        CorpInfoV2.UiDTO ui = resp.getData().ui;
        // Only the two page addresses are taken from the UI config.
        SpUtils.putString("sp_privacy_protocol_url", ui.privatePolicy);
        SpUtils.putString("sp_user_protocol_url", ui.userProtocol);
        startCountdown();
    }

    /**
     * A null response is a failed lookup: the pages keep their built-in addresses.
     */
    public void handleCorpInfo(CorpInfoResp resp, String source) {
        // A failed lookup still falls through to startCountdown, so it does not hold up the
        // launcher.
        if (resp != null && resp.getData() != null) {
            CorpInfo corpInfo = resp.getData();
            SpUtils.putString("sp_privacy_protocol_url", corpInfo.getPrivacyPolicy());
            SpUtils.putString("sp_privacy_policy_summary_url", corpInfo.getPrivacyPolicySummary());
            // The user agreement address is optional; without a subject config, the one saved
            // before stays.
            if (corpInfo.getSubjectConfig() != null) {
                SpUtils.putString("sp_user_protocol_url", corpInfo.getSubjectConfig().getUserProtocol());
            }
        }
        startCountdown();
    }
}
