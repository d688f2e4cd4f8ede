/*
 * Shows the about screen: the app name and installed version, a version check that sets up the
 * update row, and rows that open policy, release-note and share-list pages. initData asks the
 * presenter for version info without a target page. showVersionInfo stores the returned URLs and
 * texts in package-private fields that CheckUpdateClickListener and ReleaseNoteClickListener read
 * later. When showVersionInfo is given a target class and an upgrade exists, it opens that page
 * and passes the description, download URL and version in a Bundle. initListener gives each row
 * its own listener class, and each listener holds this activity.
 */
package com.zalredor.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.AppVersionInfo;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.setting.R;
import com.zalredor.setting.device.DevicePresenter;

/**
 * 关于应用
 */
public class AboutSaseActivity extends BaseActivity {
    private TextView tvVersion;//版本号
    private ImageView ivSettingIcon;//logo
    private LinearLayout llCheckUpdate;//检查更新
    private ImageView ivNewVersion;
    private TextView tvNewVersion;//有无可更新的版本
    private LinearLayout llUpdateLog;//版本日志
    private LinearLayout llUseProtocol;//用户协议
    private LinearLayout llPrivacy;//隐私政策
    private LinearLayout llPrivacySummary;//隐私政策摘要

    private LinearLayout llPrivateShare;//个人信息清单
    private LinearLayout llThirdPartyShare;//第三方SDK共享个人信息清单
    private ImageView imgNewVersionArrow;
    private ImageView imgUpdateLogArrow;

    /**
     * Created in initData. CheckUpdateClickListener also uses it to repeat the version check, this
     * time with a target page.
     */
    DevicePresenter presenter;

    /**
     * Only showVersionInfo fills these. They stay null until a response with data arrives, and
     * CheckUpdateClickListener reads an empty downloadUrl as "not checked yet".
     */
    String downloadUrl, versionName;//下载地址、版本号

    @Override
    protected int getLayoutId() {
        return R.layout.dtsetting_activity_about_sase;
    }

    @Override
    protected void initView() {
        tvVersion = findViewById(R.id.tv_version);//版本号
        ivSettingIcon = findViewById(R.id.iv_setting_icon_about);//logo
        llCheckUpdate = findViewById(R.id.ll_check_update);//检查更新
        ivNewVersion = findViewById(R.id.iv_new_version);
        tvNewVersion = findViewById(R.id.tv_new_version);//有无可更新的版本
        llUpdateLog = findViewById(R.id.ll_update_log);//版本日志
        llUseProtocol = findViewById(R.id.ll_use_protocol);//用户协议
        llPrivacy = findViewById(R.id.ll_privacy);//隐私政策
        llPrivacySummary = findViewById(R.id.ll_privacy_summary);//隐私政策摘要
        llPrivateShare = findViewById(R.id.ll_private_share);//个人信息清单
        llThirdPartyShare = findViewById(R.id.ll_third_party_share);//第三方SDK共享个人信息清单
        imgNewVersionArrow = findViewById(R.id.img_new_version_arrow);
        imgUpdateLogArrow = findViewById(R.id.img_update_log_arrow);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Uses the built-in default name when no corporate name is stored. SettingActivity and
        // UpdateActivity read the same key with the same default, so all three screens show the
        // same name.
        String appName = SpUtils.getString("corp_app_name", "\u4e91\u67a2");
        initHeader(getString(R.string.about, appName));

        presenter = new DevicePresenter(this);
        String appVersion = AppUtils.getVersionName(this);
        tvVersion.setText(getString(R.string.version, appVersion));
        String baseUrl = SpUtils.getBaseUrl();
        // The request token is the stored access token behind a fixed cookie-style prefix.
        // CheckUpdateClickListener builds it the same way, and the null target here means
        // showVersionInfo only updates labels and never navigates.
        String token = "__Host-brizoo-token=" + SpUtils.getAccessToken();
        //检查是否有更新
        presenter.checkAppVersion(token, AppUtils.getVersionNumber(this), baseUrl, null);
    }

    /**
     * Set by showVersionInfo. ReleaseNoteClickListener opens releaseNoteUrl, and briefDescription
     * goes into the Bundle that UpdateActivity reads.
     */
    String releaseNoteUrl;
    String briefDescription;

    /**
     * 是否有更新版本
     * @param result
     */
    public void showVersionInfo(AppVersionResp result, Class<?> targetClass) {
        // A missing response or missing data leaves every label and every stored field unchanged.
        if (result == null || result.getData() == null) {
            return;
        }
        AppVersionInfo info = result.getData();
        // INVISIBLE rather than GONE keeps the badge's space, so the row does not reflow between
        // the two states.
        ivNewVersion.setVisibility(info.getAppNeedUpgrade() ? View.VISIBLE : View.INVISIBLE);
        tvNewVersion.setText(getString( info.getAppNeedUpgrade() ? R.string.new_version_available :  R.string.currently_latest_version));
        //有更新时才可点击
        llCheckUpdate.setClickable(info.getAppNeedUpgrade());

        //版本日志url地址、简介、下载地址
        releaseNoteUrl = info.getAppReleaseNoteUrl();
        briefDescription = info.getAppBriefDescription();
        downloadUrl = info.getAppDownloadUrl();
        versionName = info.getAppVersion();

        //是否需要隐藏右侧图标
        if (!info.getAppNeedUpgrade()) {
            // Hidden with GONE when no upgrade is needed. Nothing in this class makes it visible
            // again.
            imgNewVersionArrow.setVisibility(View.GONE);
        }

        // With no release-note URL, ReleaseNoteClickListener does nothing, so the arrow on that
        // row is removed.
        if (TextUtils.isEmpty(releaseNoteUrl)) {
            imgUpdateLogArrow.setVisibility(View.GONE);        }

        // CheckUpdateClickListener passes UpdateActivity as the target. If the response needs no
        // upgrade, the latest-version toast shows and the method returns. If it needs one,
        // UpdateActivity opens with the keys description, url and version, which are the keys
        // UpdateActivity.loadUpdateInfo reads.
        if (targetClass != null) {//执行页面跳转操作
            if (!info.getAppNeedUpgrade()) {
                Toast.makeText(AboutSaseActivity.this, getString(R.string.currently_latest_version), Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("description", briefDescription);
            bundle.putString("url", downloadUrl);
            bundle.putString("version", versionName);
            navigateToPage(targetClass, bundle);
        }
    }

    @Override
    protected void initListener() {
        llCheckUpdate.setOnClickListener(new CheckUpdateClickListener(this));
        llUpdateLog.setOnClickListener(new ReleaseNoteClickListener(this));
        llUseProtocol.setOnClickListener(new UserProtocolClickListener(this));
        llPrivacy.setOnClickListener(new PrivacyClickListener(this));
        llPrivacySummary.setOnClickListener(new PrivacySummaryClickListener(this));
        llPrivateShare.setOnClickListener(new PrivateShareClickListener(this));
        llThirdPartyShare.setOnClickListener(new ThirdPartyShareClickListener(this));
    }

    @Override
    protected void onRefresh() {

    }
}
