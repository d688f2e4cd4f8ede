/*
 * Entry screen where the user enters a company code. initData first wipes stored state: cookies,
 * SpUtils, the app config and the security config. It then builds the two presenters, pre-fills
 * the code field if a stored code is found, and asks for privacy agreement. A launch extra
 * "privacy" set to true is stored before the dialog check. CorpMetadataPresenter results come back
 * through onLoginResult or onAuthenticateResult, which hand off to LoginUtil. Intents from
 * results, new intents and resumes each go to the larksso entry point.
 */
package com.zalredor.dtuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtuser.R;
import com.zalredor.dtuser.auth.LoginUtil;
import com.zalredor.dtuser.auth.PrivacyLinkMovementMethod;
import com.zalredor.dtuser.login.CompanyHostPresenter;
import com.zalredor.dtuser.login.CorpMetadataPresenter;
import com.google.gson.Gson;

import io.sentry.Sentry;

@Route(path = "/dtuser/LoginWithCompanyIdentityActivity")
public class LoginWithCompanyIdentityActivity extends BaseActivity {
    private static final String TAG = "LoginWithCompanyIdentityActivity";
    private TextView agreeText;
    CheckBox agreeCheckBox;
    EditText corpCodeInput;
    ImageView clearButton;
    TextView nextButton;
    private TextView titleText;
    CorpMetadataPresenter presenter;
    /**
     * Kept so showPrivacyDialog can tell whether a dialog is already open.
     */
    private PrivacyDialog privacyDialog;
    CompanyHostPresenter companyHostPresenter;

    private void showPrivacyDialog() {
        // Shown only while agreement is not stored and no earlier dialog is visible, so repeated
        // calls do not stack dialogs.
        if (!SpUtils.isPrivacyAgreed() && (this.privacyDialog == null || !this.privacyDialog.isShowing())) {
            this.privacyDialog = new PrivacyDialog(this);
            this.privacyDialog.setOnOkClickListener(new LoginPrivacyAgreeListener(this));
            this.privacyDialog.show();
        }
    }

    @Override
    protected void initListener() {
        this.clearButton.setOnClickListener(new ClearTextClickListener(this));
        this.agreeCheckBox.setOnCheckedChangeListener(new PrivacyCheckChangeListener(this));
        this.nextButton.setOnClickListener(new CorpCodeSubmitClickListener(this));
        this.corpCodeInput.addTextChangedListener(new CorpCodeTextWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.ss.android.larksso.f.c().a(this, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.ss.android.larksso.f.c().a(this, intent);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.ss.android.larksso.f.c().a(this, getIntent());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // All clearing happens before the stored corp code is read and before the presenters are
        // created.
        AppUtils.clearCookies(this);
        SpUtils.clear();
        App.instance.initConfig();
        SecurityConfig.clearAll();
        String corpCode = SpUtils.getString("crop_code", "");
        this.presenter = new CorpMetadataPresenter(this);
        this.companyHostPresenter = new CompanyHostPresenter(this);
        if (!TextUtils.isEmpty(corpCode)) {
            this.corpCodeInput.setText(corpCode);
        }
        // The extra is stored only when the intent and its extras exist and "privacy" is true. A
        // missing or false flag leaves the stored value untouched.
        if (!(getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("privacy", false))) {
            SpUtils.putBoolean("privacy", true);
        }
        // Runs after the flag may have been stored, so the dialog check sees the new value.
        showPrivacyDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtuser_activity_login_company_identity;
    }

    @Override
    protected void initView() {
        this.corpCodeInput = findViewById(R.id.et_input_company_identity);
        this.clearButton = findViewById(R.id.iv_clear);
        this.nextButton = findViewById(R.id.tv_next);
        this.titleText = findViewById(R.id.title_tv_login);
        // A built-in fallback name is used when no app name is stored.
        String appName = SpUtils.getString("corp_app_name", "\u793a\u4f8b");
        this.titleText.setText(getString(R.string.welcome, appName));
        this.agreeText = findViewById(R.id.tv_read_agree);
        String result = getString(R.string.read_agree);
        // The read_agree string holds HTML links. PrivacyLinkMovementMethod makes them respond to
        // taps.
        this.agreeText.setText(Html.fromHtml(result));
        this.agreeText.setMovementMethod(PrivacyLinkMovementMethod.getSharedInstance(this));
        this.agreeCheckBox = findViewById(R.id.cb_agree);
    }

    public void openHybridPage(String url) {
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setName(url);
        try {
            // BridgeActivity is loaded by name through reflection. A missing class is printed and
            // reported to Sentry, and no page opens.
            Intent intent = new Intent(this, Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity"));
            intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
            intent.putExtra("url", hybridInfo.getName());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
    }

    /**
     * When showAuthDialog is true, login goes ahead without the privacy check. Otherwise, without
     * stored agreement, only the dialog is shown and login waits for a later call.
     */
    public void onLoginResult(CropMetaDataResp data, String cropCode, Boolean showAuthDialog) {
        if (showAuthDialog) {
            LoginUtil.login(this, data, cropCode, false);
        } else if (!SpUtils.isPrivacyAgreed()) {
            showPrivacyDialog();
        } else {
            LoginUtil.login(this, data, cropCode, false);
        }
    }

    public void onAuthenticateResult(CropMetaDataResp data, String cropCode, CropMetaDataInfo.Authenticate authenticate) {
        LoginUtil.loginWithAuthenticate(this, data, cropCode, authenticate);
    }
}
