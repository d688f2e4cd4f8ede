/*
 * Runs the home screen of the VPN client. It shows a six-digit one-time code that refreshes on a
 * countdown timer, the VPN connect button and its state, and the chosen access node and net area.
 * It also offers a forced app upgrade. initView and updateView start requests through
 * TerminalStatusController, PaController and BrizooConfigPresenter, and those objects call back
 * into the public on...Response methods, which update the views and the shared fields. The OTP
 * fields (secret, digits, algorithm, period, thirdOtp, useThirdPartyOtp) must be filled by
 * onOtpResponse before startOtpTimer runs, because each timer tick redraws the code from them. VPN
 * starts go through SaseManager.INSTANCE with a SaseConfig that is built fresh on each call from
 * saved preferences and the current VPN status.
 */
package com.zalredor.sase.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.dialog.ForceUpdateDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.AppVersionInfo;
import com.zalredor.dtdataengine.bean.BrizooInfo;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.ModulesInfo;
import com.zalredor.dtdataengine.bean.OTPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.bean.TerminalStatusInfo;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtdataengine.resp.OtpResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.sase.R;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.SaseConfig;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.controller.BrizooConfigPresenter;
import com.zalredor.sase.controller.ConnectEventDispatcher;
import com.zalredor.sase.controller.EventHandler;
import com.zalredor.sase.controller.MandatoryController;
import com.zalredor.sase.controller.OptionalController;
import com.zalredor.sase.controller.PaController;
import com.zalredor.sase.controller.TerminalStatusController;
import com.zalredor.sase.receiver.NotificationReceiver;
import com.zalredor.setting.progress.ApkDownloadListener;
import com.zalredor.setting.update.ApkUpdater;
import com.zalredor.totp.utils.CountdownTask;
import com.zalredor.totp.utils.OtpGenerator;
import com.zalredor.totp.utils.TimeUtils;
import com.zalredor.totp.utils.TimeCounter;
import com.zalredor.zxing.CaptureActivity;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, ApkDownloadListener {

    /**
     * Log tag passed to Logger.debug in this class.
     */
    private static final String TAG = "HomeFragment";
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * Passed to startActivityForResult for the QR scanner and checked again in onActivityResult.
     */
    private static final int SCAN_REQUEST_CODE = 101;
    /**
     * Request code given to AndPermission when the storage permission is asked for before an APK
     * download.
     */
    private static final int STORAGE_REQUEST_CODE = 10;
    /**
     * Maps the server's numeric algorithm index to a javax.crypto Mac name: 0 to HmacSHA1, 1 to
     * HmacSHA256, 2 to HmacSHA512, 3 to HmacMD5. An index missing from the map gives null, and
     * onOtpResponse then falls back to HmacSHA1.
     */
    private static final Map<Integer, String> HMAC_ALGORITHMS = new HashMap<>();
    /**
     * Tick interval of the countdown timer in milliseconds, so the code display and progress bar
     * are driven ten times a second.
     */
    private static final long TIMER_PERIOD_MS = 100;

    private ImageView avatarView;
    private TextView userNameView;
    private TextView serveTimeView;
    private ImageView scanButton;
    private TextView captchaView0;
    private TextView captchaView1;
    private TextView captchaView2;
    private TextView captchaView3;
    private TextView captchaView4;
    private TextView captchaView5;
    private ProgressBar countDownBar;

    private ImageView vpnStateIcon;
    private TextView vpnStateText;
    private TextView vpnFailText;

    private LinearLayout applicationAccelerationLayout;
    private LinearLayout accessNodeLayout;
    private TextView currentNodeNameView;
    private LinearLayout netAreaLayout;
    private TextView netAreaNameView;
    private ImageView rightArrow;

    /**
     * Last code produced from the server secret; it is kept only when it is non-null and exactly
     * six characters long.
     */
    private String otpCode;

    private TerminalStatusController terminalStatusController;

    /**
     * Fraction of the current OTP period, scaled by 2000 when it is written to countDownBar;
     * refreshOtp resets it to 1.0.
     */
    private double progressRatio;
    /**
     * At most one timer is live at a time: startOtpTimer stops the previous one before creating a
     * new one, and onPause and onDestroy stop it.
     */
    private CountdownTask otpTimer;

    /**
     * Six characters of the code on display, one per captcha TextView; each refresh replaces the
     * whole array.
     */
    private char[] otpDigits = new char[6];

    /**
     * Set by downloadApk and kept afterwards, so onResume and onDownloadComplete can ask the same
     * updater to install.
     */
    private ApkUpdater downloadTask;
    /**
     * Receives the AndPermission result of requestStoragePermission.
     */
    private PermissionListener permissionListener = new PermissionResultHandler(this);

    /**
     * Chooses the source that refreshOtp draws from. onOtpResponse sets it to true when
     * third-party OTP data arrives, and nothing in this class sets it back to false.
     */
    private boolean useThirdPartyOtp;
    private String thirdOtp;
    private String thirdOtpSecret;
    private PaController paController;
    BrizooConfigPresenter brizooConfigPresenter;
    private LinearLayout moreOtpLayout;

    static {
        // Keys must match the algorithm indexes the OTP response carries; onOtpResponse looks them
        // up directly.
        HMAC_ALGORITHMS.put(0, "HmacSHA1");
        HMAC_ALGORITHMS.put(1, "HmacSHA256");
        HMAC_ALGORITHMS.put(2, "HmacSHA512");
        HMAC_ALGORITHMS.put(3, "HmacMD5");
    }

    /**
     * EasyPermissions calls this method again by itself once the camera request with this code is
     * granted, so after the user grants access the scanner opens without a second tap.
     */
    @AfterPermissionGranted(CAMERA_PERMISSION_REQUEST_CODE)
    final void checkCameraPermissions() {
        String[] permissions = {Manifest.permission.CAMERA};
        // With the permission already held, the scanner opens at once and its result comes back to
        // onActivityResult under SCAN_REQUEST_CODE.
        if (EasyPermissions.hasPermissions(mActivity, permissions)) {
            Intent scanIntent = new Intent(mActivity, CaptureActivity.class);
            startActivityForResult(scanIntent, SCAN_REQUEST_CODE);
        } else {
            EasyPermissions.requestPermissions(this,
                    App.instance.getResources().getString(R.string.permission_camera),
                    CAMERA_PERMISSION_REQUEST_CODE, permissions);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findView(View root) {
        avatarView = root.findViewById(R.id.iv_user_avatar);
        userNameView = root.findViewById(R.id.tv_user_name);
        serveTimeView = root.findViewById(R.id.tv_user_serve_time);
        scanButton = root.findViewById(R.id.iv_scan);
        captchaView0 = root.findViewById(R.id.tv_captcha_0);
        captchaView1 = root.findViewById(R.id.tv_captcha_1);
        captchaView2 = root.findViewById(R.id.tv_captcha_2);
        captchaView3 = root.findViewById(R.id.tv_captcha_3);
        captchaView4 = root.findViewById(R.id.tv_captcha_4);
        captchaView5 = root.findViewById(R.id.tv_captcha_5);
        countDownBar = root.findViewById(R.id.pb_count_down);
        vpnStateIcon = root.findViewById(R.id.iv_vpn_state);
        vpnStateText = root.findViewById(R.id.tv_vpn_state);
        vpnFailText = root.findViewById(R.id.tv_vpn_fail);
        currentNodeNameView = root.findViewById(R.id.tv_current_node_name);
        netAreaNameView = root.findViewById(R.id.tv_net_area_name);
        applicationAccelerationLayout = root.findViewById(R.id.ll_application_acceleration);
        accessNodeLayout = root.findViewById(R.id.ll_select_access_node);
        netAreaLayout = root.findViewById(R.id.ll_select_net_area);
        rightArrow = root.findViewById(R.id.iv_right_arrow);
        moreOtpLayout = root.findViewById(R.id.more_otp_ll);
    }

    @Override
    protected void initListener() {
        scanButton.setOnClickListener(new NetworkCheckClickListener(this));
        vpnStateText.setOnClickListener(new PaConnClickListener(this));
        moreOtpLayout.setOnClickListener(new OtpClickListener(this));
        accessNodeLayout.setOnClickListener(new AccessNodeClickListener(this));
        netAreaLayout.setOnClickListener(new NetAreaClickListener(this));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        terminalStatusController = new TerminalStatusController(this);
        terminalStatusController.fetchOtpConfig();
        String versionName = AppUtils.getVersionName(mActivity);
        String cropCode = SpUtils.getCorpCode();
        // The version check carries the access token as a cookie-style string,
        // "__Host-brizoo-token=" followed by the stored token; updateView builds the same string
        // again.
        String token = "__Host-brizoo-token=" + SpUtils.getAccessToken();
        terminalStatusController.checkAppVersion(token, versionName, cropCode);
        paController = new PaController(this);
        brizooConfigPresenter = new BrizooConfigPresenter(this);
        brizooConfigPresenter.requestConfig(BrizooEventEnum.Init);

        // The class name and class tell PaController which caller the company info belongs to; the
        // reply arrives at onCorpInfoResponse.
        paController.fetchCorpInfoForClass(HomeFragment.class.getName(), HomeFragment.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SCAN_REQUEST_CODE) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listener no longer touches this fragment's views after it is
        // destroyed.
        stopOtpTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is only paused here; onResume starts the same CountdownTask again instead of
        // building a new one.
        stopOtpTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied and rerun checkCameraPermissions through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResponse(b.b.a.f.d_2 task) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that has not yet received an OTP response has no timer, so nothing restarts
        // until onOtpResponse creates one.
        if (otpTimer != null) {
            otpTimer.setStopped(false);
            otpTimer.start();
        }
        // Every resume while a downloader exists asks it to install the downloaded APK again.
        if (downloadTask != null) {
            downloadTask.install();
        }
    }

    @Override
    public void updateView() {
        applyVpnStatus(SaseManager.INSTANCE.getState());
        if (terminalStatusController != null) {
            terminalStatusController.reportTerminalStatus(App.instance.getApplicationContext());
            terminalStatusController.fetchOtpConfig();
            String versionName = AppUtils.getVersionName(App.instance.getApplicationContext());
            String cropCode = SpUtils.getCorpCode();
            String token = "__Host-brizoo-token=" + SpUtils.getAccessToken();
            terminalStatusController.checkAppVersion(token, versionName, cropCode);
        }
    }

    /**
     * Records the account in preferences, then sets up one of two code sources. Third-party data
     * (a ready code or its own secret) takes precedence and returns early; otherwise the server's
     * secret, digit count, algorithm and period are stored for generateOtpFromSecret. Either path
     * resets the time step and restarts the timer.
     */
    public void onOtpResponse(OtpResp otpResp) {
        if (otpResp != null && otpResp.getData() != null) {
            // Key is accountName-secret, e.g. "alice" with secret "ABC" gives "alice-ABC". It is
            // saved as the current user and added to the JSON set under user_list_key.
            String userKey = otpResp.getData().getAccountName() + "-" + otpResp.getData().getSecret();
            SpUtils.putString("current_user_key", userKey);
            String optList = SpUtils.getString("user_list_key", "");
            if (TextUtils.isEmpty(optList)) {
                // With no saved list, a new one-element set is written. Otherwise the stored JSON
                // is read back as a HashSet, so adding a key that is already present leaves the
                // list unchanged.
                Set<String> userList = new HashSet<>();
                userList.add(userKey);
                SpUtils.putString("user_list_key", new Gson().toJson(userList));
            } else {
                Type type = new StringSetTypeToken(this).getType();
                Gson gson = new Gson();
                HashSet<String> userList = gson.fromJson(optList, type);
                userList.add(userKey);
                SpUtils.putString("user_list_key", gson.toJson(userList));
            }

            // The extra-codes entry is only made visible here, when more codes are saved under
            // this account's key. Nothing in this method hides it again.
            String moreOtp = SpUtils.getString("opts_totp_prefix_key" + userKey, "");
            if (!TextUtils.isEmpty(moreOtp)) {
                moreOtpLayout.setVisibility(View.VISIBLE);
            }

            OTPInfo.ThirdOtpInfo thirdOtpInfo = otpResp.getData().getThirdOtpInfo();
            // A third-party entry counts when it carries either a ready code or a secret. An entry
            // with both empty falls through to the server-secret path below.
            if (thirdOtpInfo != null
                    && (!TextUtils.isEmpty(thirdOtpInfo.getOtp()) || !TextUtils.isEmpty(thirdOtpInfo.getSecret()))) {
                if (thirdOtpInfo.getTime() != null) {
                    // Offset between the device clock and the server clock, in seconds: a device
                    // time of 1000 and a server time of 990 store 10 under server_time_reduce.
                    long serverTimeReduce = System.currentTimeMillis() / 1000 - thirdOtpInfo.getTime();
                    SpUtils.putLong("server_time_reduce", serverTimeReduce);
                }
                // A period of 0 means the server gave none; 30 seconds is used instead.
                if (thirdOtpInfo.getPeriod() == 0) {
                    thirdOtpInfo.setPeriod(30);
                }
                thirdOtp = thirdOtpInfo.getOtp();
                thirdOtpSecret = thirdOtpInfo.getSecret();
                TimeCounter.setTimeStep(thirdOtpInfo.getPeriod());
                startOtpTimer();
                if (!useThirdPartyOtp) {
                    useThirdPartyOtp = true;
                }
                return;
            }

            // With no server secret and no third-party data, the method returns without starting a
            // timer, so any earlier code and timer stay as they were.
            secret = otpResp.getData().getSecret();
            if (TextUtils.isEmpty(secret)) {
                return;
            }
            // Zero digits falls back to 6. generateOtpFromSecret only displays six-character
            // codes, so another digit count leaves the previous digits on screen.
            digits = otpResp.getData().getDigits();
            if (digits == 0) {
                digits = 6;
            }
            algorithm = HMAC_ALGORITHMS.get(otpResp.getData().getAlgorithm());
            if (TextUtils.isEmpty(algorithm)) {
                algorithm = "HmacSHA1";
            }
            period = otpResp.getData().getPeriod();
            if (period == 0) {
                period = 30;
            }
            // Same clock offset as on the third-party path, taken here from the server timestamp
            // when one is present.
            if (otpResp.getData().getServerTimeStamp() != null) {
                long serverTimeReduce = System.currentTimeMillis() / 1000 - otpResp.getData().getServerTimeStamp();
                SpUtils.putLong("server_time_reduce", serverTimeReduce);
            }
            // The shared time step must be set before the timer starts, because
            // updateProgressFromTime and the counter calculations both read it.
            TimeCounter.setTimeStep(period);
            startOtpTimer();
        }
    }

    /**
     * OTP parameters filled in by onOtpResponse and read on every refresh by
     * generateOtpFromSecret.
     */
    private long period;
    private String secret;
    private int digits;
    private String algorithm;

    /**
     * Redraws the six digits from whichever source useThirdPartyOtp selects, then fills the
     * progress bar back up to the start of a period.
     */
    final void refreshOtp() {
        if (useThirdPartyOtp) {
            showThirdPartyOtp();
        } else {
            generateOtpFromSecret();
        }
        setProgressRatio(1.0);
    }

    private void startOtpTimer() {
        // Stopping first ensures a repeated OTP response never leaves two timers driving the same
        // views.
        stopOtpTimer();
        otpTimer = new CountdownTask(TIMER_PERIOD_MS);
        // The TimerCallback holds this fragment and receives the timer's ticks.
        otpTimer.setListener(new TimerCallback(this));
        otpTimer.start();
    }

    private void stopOtpTimer() {
        if (otpTimer != null) {
            otpTimer.stop();
        }
    }

    private void setProgressRatio(double ratio) {
        this.progressRatio = ratio;
        updateProgress();
    }

    private void updateProgress() {
        if (countDownBar != null) {
            // Progress is 2000 times the ratio, so a ratio of 1.0 writes 2000 and 0.25 writes 500.
            countDownBar.setProgress((int) (2000 * progressRatio));
        }
    }

    /**
     * Turns the time into a fraction of the current period: with a 30-second step converted to
     * 30000 ms, a time of 15000 ms gives 0.5, which updateProgress writes as 1000.
     */
    void updateProgressFromTime(long timeMs) {
        double periodMs = TimeUtils.secondsToMillis(TimeCounter.getTimeStep());
        double ratio = (double) timeMs / periodMs;
        this.setProgressRatio(ratio);
    }

    private void generateOtpFromSecret() {
        // The counter comes from server-adjusted time converted to seconds, so two devices with
        // different clocks produce the same code for the same period.
        long timeCounter = TimeCounter.counterAt(TimeCounter.toSeconds(TimeCounter.serverTimeMillis()));
        otpCode = OtpGenerator.generateCode(secret, digits, algorithm, timeCounter);
        // Only a code of exactly six characters is written out, because the screen has exactly six
        // digit views.
        if (otpCode != null && otpCode.length() == 6) {
            otpDigits = otpCode.toCharArray();
            captchaView0.setText(String.valueOf(otpDigits[0]));
            captchaView1.setText(String.valueOf(otpDigits[1]));
            captchaView2.setText(String.valueOf(otpDigits[2]));
            captchaView3.setText(String.valueOf(otpDigits[3]));
            captchaView4.setText(String.valueOf(otpDigits[4]));
            captchaView5.setText(String.valueOf(otpDigits[5]));
        }
    }

    private void showThirdPartyOtp() {
        // A ready-made six-character third-party code is shown as it is. Otherwise, if a
        // third-party secret exists, a code is computed from it with a fixed six digits and
        // HmacSHA1, ignoring the server's digits and algorithm fields.
        if (thirdOtp != null && thirdOtp.length() == 6) {
            otpDigits = thirdOtp.toCharArray();
            captchaView0.setText(String.valueOf(otpDigits[0]));
            captchaView1.setText(String.valueOf(otpDigits[1]));
            captchaView2.setText(String.valueOf(otpDigits[2]));
            captchaView3.setText(String.valueOf(otpDigits[3]));
            captchaView4.setText(String.valueOf(otpDigits[4]));
            captchaView5.setText(String.valueOf(otpDigits[5]));
        } else if (!TextUtils.isEmpty(thirdOtpSecret)) {
            long timeCounter = TimeCounter.counterAt(TimeCounter.toSeconds(TimeCounter.serverTimeMillis()));
            otpDigits = OtpGenerator.generateCode(thirdOtpSecret, 6, "HmacSHA1", timeCounter).toCharArray();
            captchaView0.setText(String.valueOf(otpDigits[0]));
            captchaView1.setText(String.valueOf(otpDigits[1]));
            captchaView2.setText(String.valueOf(otpDigits[2]));
            captchaView3.setText(String.valueOf(otpDigits[3]));
            captchaView4.setText(String.valueOf(otpDigits[4]));
            captchaView5.setText(String.valueOf(otpDigits[5]));
        }
    }

    /**
     * Builds the ongoing notification handed to the VPN service through SaseConfig; tapping it
     * sends a broadcast to NotificationReceiver.
     */
    @SuppressLint("NotificationTrampoline")
    private Notification buildNotification(Activity activity) {

        // Notification channels exist only from Android O onward. Creating a channel whose id
        // already exists does not make a second one, so calling this on every VPN start is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "SASE_CHANNEL";
            NotificationManager notificationManager = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel chan = new NotificationChannel(channelId, "SASE",
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(chan);
        }

        Intent stopVPNIntent = new Intent(activity, NotificationReceiver.class);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later;
        // request code 0 means every build reuses the same broadcast PendingIntent.
        PendingIntent pendingStopVPN = PendingIntent.getBroadcast(activity, 0, stopVPNIntent, PendingIntent.FLAG_IMMUTABLE);

        // Uses the company app name saved in preferences, or a fixed default name when none is
        // stored.
        String corpAppName = SpUtils.getString("corp_app_name", "示例应用");
        String title = App.instance.getResources().getString(R.string.vpn_notification_content_title, corpAppName);
        String content = App.instance.getResources().getString(R.string.vpn_notification_state);
        // The channel id here must match the one created above, or the notification has no channel
        // on Android O and later.
        return
                new NotificationCompat.Builder(activity, "SASE_CHANNEL")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOngoing(true).setOnlyAlertOnce(true)
                        .setShowWhen(false)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pendingStopVPN)
                        .build();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.debug(TAG, "onPermissionsDenied: ");
        // The toast appears only for the camera request, and only when the user has also blocked
        // the permission from being asked again.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppUtils.showToast(App.instance.getResources().getString(R.string.easy_permission_scan));
        }
    }

    /**
     * Acts only on a forced upgrade. Without a network connection it shows a toast and stops. A
     * forced upgrade stores the download URL and opens a dialog whose OK button starts the
     * storage-permission request; optional upgrades are ignored here.
     */
    public void onAppVersionResponse(AppVersionResp appVersionResp) {
        if (appVersionResp != null && appVersionResp.getData() != null) {
            Resources resource = App.instance.getResources();
            if (!NetworkUtil.isNetworkConnected()) {
                AppUtils.showToast(resource.getString(R.string.check_network));
                return;
            }
            AppVersionInfo appVersionInfo = appVersionResp.getData();
            if (appVersionInfo == null) {
                return;
            }
            Boolean forceUpdate = appVersionInfo.getAppIsForceUpgrade();

            if (forceUpdate != null && forceUpdate) {
                downloadUrl = appVersionInfo.getAppDownloadUrl();
                ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(mActivity);
                if (!TextUtils.isEmpty(appVersionInfo.getAppBriefDescription())) {
                    // The brief description is treated as HTML, so markup in it is rendered in the
                    // dialog.
                    forceUpdateDialog.setContent(Html.fromHtml(appVersionInfo.getAppBriefDescription()));
                }

                forceUpdateDialog.setDialogTitle(resource.getString(R.string.update_reminder));
                forceUpdateDialog.setOkListener(view -> requestStoragePermission());
                forceUpdateDialog.show();
            }
        }
    }

    /**
     * Asks for external-storage write access through AndPermission before a download can start;
     * the answer goes to permissionListener.
     */
    private void requestStoragePermission() {
        AndPermission
                .with(this)
                .requestCode(STORAGE_REQUEST_CODE)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                .send();
    }

    /**
     * Filled by onAppVersionResponse on a forced upgrade and left unchanged otherwise.
     */
    String downloadUrl;

    /**
     * Shows a progress dialog and starts the download of Sase.apk, with this fragment as listener.
     * onDownloadComplete and onDownloadFailed both close the dialog.
     */
    void downloadApk(String url) {
        showDialog(App.instance.getResources().getString(R.string.downloading));
        downloadTask = ApkUpdater.create(mActivity)
                .setFileName("Sase.apk")
                .setUrl(url)
                .setTag("start_apk");
        downloadTask.download(this);
    }

    @Override
    public void onProgress(long totalBytes, long bytesRead, float speed, long percent) {
    }

    @Override
    public void onDownloadFailed(Call call, @Nullable Response response, @Nullable Exception exception) {
        dismissDialog();
        AppUtils.showToast(App.instance.getResources().getString(R.string.download_error));
    }

    @Override
    public void onDownloadComplete(File result, Call call, Response response) {
        dismissDialog();
        // Installs from the same updater that downloadApk created, so downloadTask is set whenever
        // this runs.
        downloadTask.install();
    }

    @Override
    public void initWiFiList(WiFiListResp netResp) {

    }

    public void connectVpn() {
        connectVpnIfNetworkAvailable();
    }

    /**
     * Checks the network before starting the VPN: without a connection only a toast appears and no
     * VPN start is attempted.
     */
    public void connectVpnIfNetworkAvailable() {
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(App.instance.getResources().getString(R.string.check_network));
            return;
        }
        startVpn(mActivity);
    }

    /**
     * Maps the state index to the State enum by position, so the index must lie within
     * State.values(). With PA on, Connected, Connecting and Idle or Stopped each get their own
     * look, and any other state leaves the views unchanged. With PA off the default connect look
     * always applies.
     */
    public void applyVpnStatus(VPNStatus vpnStatus) {
        State state = State.values()[vpnStatus.getVpnState()];
        Boolean paEnable = vpnStatus.getPaEnable();
        Resources resources = App.instance.getResources();
        if (paEnable) {
            if (state == State.Connected) {
                updateVpnStateView(R.drawable.ic_vpn_state_success,
                        R.drawable.selector_connect_state_success,
                        resources.getString(R.string.vpn_disconnect),
                        R.color.color_vpn_state_success,
                        false, "");
            } else if (state == State.Connecting) {
                updateVpnStateView(R.drawable.ic_vpn_state_connecting,
                        R.drawable.selector_connect_state_default,
                        resources.getString(R.string.vpn_connecting),
                        R.color.color_vpn_state_connecting,
                        false, "");
            } else if (state == State.Idle || state == State.Stopped) {
                updateVpnStateView(R.drawable.ic_vpn_state_default,
                        R.drawable.selector_connect_state_default,
                        resources.getString(R.string.vpn_connect),
                        R.color.color_vpn_state_default,
                        false, "");
            }
        } else {
            updateVpnStateView(R.drawable.ic_vpn_state_default,
                    R.drawable.selector_connect_state_default,
                    resources.getString(R.string.vpn_connect),
                    R.color.color_vpn_state_default,
                    false, "");
        }
    }

    /**
     * The only place that makes the failure text visible; the other states pass false, which hides
     * it again.
     */
    public void showConnectFailedState() {
        Resources resources = App.instance.getResources();
        updateVpnStateView(R.drawable.ic_vpn_state_failed,
                R.drawable.selector_connect_state_failed,
                resources.getString(R.string.vpn_re_connect),
                R.color.color_vpn_state_failed,
                true, resources.getString(R.string.vpn_connect_contact_administrator));
    }

    /**
     * Each view is checked for null, so calls made before findView, or after the views are gone,
     * change nothing.
     */
    private void updateVpnStateView(int stateIconResId, int stateViewBackgroundResId,
                                    String stateText, int stateTextColorResId,
                                    boolean visibleState, String failedText) {

        if (vpnStateIcon != null) {
            vpnStateIcon.setImageResource(stateIconResId);
        }

        if (vpnStateText != null) {
            vpnStateText.setBackgroundResource(stateViewBackgroundResId);
            vpnStateText.setText(stateText);
            vpnStateText.setTextColor(ContextCompat.getColor(mActivity, stateTextColorResId));
        }

        if (vpnFailText != null) {
            vpnFailText.setVisibility(visibleState ? View.VISIBLE : View.GONE);
            vpnFailText.setText(failedText);
        }

    }

    /**
     * A missing response or missing data shows dashes. If the server has denied PA and the VPN can
     * stop, it is stopped first. An authenticated terminal whose status is not "2" fills the
     * greeting, service days and Sentry user; any other result stops the VPN and logs out.
     */
    public void onTerminalStatus(TerminalStatusResp terminalStatusResp) {
        if (terminalStatusResp == null) {
            userNameView.setText("-");
            serveTimeView.setText("-");
        } else {
            TerminalStatusInfo terminalStatusInfo = terminalStatusResp.getData();
            if (terminalStatusInfo == null) {
                userNameView.setText("-");
                serveTimeView.setText("-");
                return;
            }

            // canStop on the state the manager reports keeps stop from being called on a VPN that
            // is not running.
            if (terminalStatusInfo.getPaDenied() && State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
                SaseManager.INSTANCE.stop();
            }

            boolean authed = terminalStatusInfo.getAuthed();
            String terminalStatus = terminalStatusInfo.getTerminalStatus();
            if (authed && !"2".equals(terminalStatus)) {
                String userName = terminalStatusInfo.getUserName();

                SpUtils.putString("user_name", userName);
                User sentryUser = new User();
                sentryUser.setUsername(userName);
                // The Sentry user id comes from the user name stored in preferences, while the
                // username field uses the name from this response.
                sentryUser.setId(SpUtils.getUserName());

                Map<String, String> extraMap = new HashMap<>();
                List<String> departmentList = terminalStatusInfo.getDepartmentList();
                if (departmentList != null && departmentList.size() > 0) {
                    String departments = joinDepartmentNames(departmentList);
                    extraMap.put("departments", departments);
                }
                extraMap.put("crop_code", SpUtils.getCorpCode());
                extraMap.put("source_id", SpUtils.getSourceId());
                extraMap.put("domain", SpUtils.getDomain());

                sentryUser.setData(extraMap);
                Sentry.setUser(sentryUser);
                Sentry.setTag("username", userName);

                Resources resources = App.instance.getResources();
                Sentry.setTag("source_id", SpUtils.getSourceId());
                // An empty user name shows "-" instead of the greeting template.
                String name = !AppUtils.isEmptyString(userName) ? resources.getString(R.string.hello_user, userName) : "-";
                userNameView.setText(name);

                String appName = SpUtils.getString("corp_app_name", "示例应用");
                String serverTime = resources.getString(R.string.server_day, appName, terminalStatusInfo.getRegDays());
                // The service-days string is a resource template with the app name and day count
                // filled in, then rendered as HTML.
                serveTimeView.setText(Html.fromHtml(serverTime));
                App.instance.initConfig();
            } else {
                if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
                    SaseManager.INSTANCE.stop();
                }
                LogoutHelper.logout();
            }
        }
    }

    /**
     * Joins names with a full-width comma between them and none at the end: ["A", "B", "C"]
     * becomes "A，B，C", and a single name comes back unchanged.
     */
    private String joinDepartmentNames(List<String> departmentList) {
        String departments = "";
        for (int i = 0; i < departmentList.size(); i++) {
            if (i < departmentList.size() - 1) {
                departments += departmentList.get(i) + "，";
            } else {
                departments += departmentList.get(i);
            }
        }
        return departments;
    }

    /**
     * Starts the VPN with the PA flag inverted from the current status and the GA flag kept, which
     * makes this the PA on/off toggle. Nothing happens when host is null.
     */
    public void startVpn(Activity host) {
        Logger.debug(TAG, "startVPN() called with: activity = [" + host + "]");

        if (host == null) return;
        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Boolean paEnable = vpnStatus.getPaEnable();
        Boolean gaEnable = vpnStatus.getGaEnable();
        Logger.info("VpnInfo", "HomeFragment 1 startVPN PaEnable:" + paEnable + ";GaEnable:" + gaEnable);
        String brizooUrl = apiDomain();

        SaseConfig config = new SaseConfig();
        config.setApiDomain(brizooUrl);
        config.setToken(SpUtils.getAccessToken());
        // A new notification is built on each start and travels inside the config to the service.
        config.setNotification(buildNotification(host));
        config.setSpIcJson(SpUtils.getString("sp_intranet_connection_info", ""));
        config.setSpDopJson(SpUtils.getString("sp_drop_off_point_info", ""));
        config.setGaEnable(gaEnable);
        Logger.info("VpnInfo", "HomeFragment 2 startVPN PaEnable:" + config.getPaEnable() + ";GaEnable:" + config.getGaEnable());
        // The PA flag is set only after the log line above it, so that log shows the config's
        // value before the inversion.
        config.setPaEnable(!paEnable);
        SaseManager.INSTANCE.start(config);
    }

    /**
     * Same as startVpn, except that both the PA and GA flags are inverted from the current status.
     */
    public void startPaGaVpn(Activity host) {
        Logger.debug(TAG, "startPaGaVPN() called with: activity = [" + host + "]");

        if (host == null) return;
        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Boolean paEnable = vpnStatus.getPaEnable();
        Boolean gaEnable = vpnStatus.getGaEnable();
        Logger.info("VpnInfo", "HomeFragment 1 startVPN PaEnable:" + paEnable + ";GaEnable:" + gaEnable);
        String brizooUrl = apiDomain();

        SaseConfig config = new SaseConfig();
        config.setApiDomain(brizooUrl);
        config.setToken(SpUtils.getAccessToken());
        config.setNotification(buildNotification(host));
        config.setSpIcJson(SpUtils.getString("sp_intranet_connection_info", ""));
        config.setSpDopJson(SpUtils.getString("sp_drop_off_point_info", ""));
        config.setGaEnable(!gaEnable);
        Logger.info("VpnInfo", "HomeFragment 2 startVPN PaEnable:" + config.getPaEnable() + ";GaEnable:" + config.getGaEnable());
        config.setPaEnable(!paEnable);
        SaseManager.INSTANCE.start(config);
    }

    /**
     * Starts the VPN again with both flags copied from the current status, so only the domain,
     * token, notification and saved connection JSON are refreshed.
     */
    public void restartVpn(Activity host) {
        Logger.debug(TAG, "restartVpn() called with: activity = [" + host + "]");

        if (host == null) return;
        VPNStatus vpnStatus = SaseManager.INSTANCE.getState();
        Boolean paEnable = vpnStatus.getPaEnable();
        Boolean gaEnable = vpnStatus.getGaEnable();
        Logger.info("VpnInfo", "HomeFragment 1 restartVpn PaEnable:" + paEnable + ";GaEnable:" + gaEnable);
        String brizooUrl = apiDomain();

        SaseConfig config = new SaseConfig();
        config.setApiDomain(brizooUrl);
        config.setToken(SpUtils.getAccessToken());
        config.setNotification(buildNotification(host));
        config.setSpIcJson(SpUtils.getString("sp_intranet_connection_info", ""));
        config.setSpDopJson(SpUtils.getString("sp_drop_off_point_info", ""));
        config.setGaEnable(gaEnable);
        Logger.info("VpnInfo", "HomeFragment 2 restartVpn PaEnable:" + config.getPaEnable() + ";GaEnable:" + config.getGaEnable());
        config.setPaEnable(paEnable);
        SaseManager.INSTANCE.start(config);
    }

    /**
     * Creates any missing helper first and then repeats the Init configuration request, the
     * company-info fetch and the terminal report, so it also works before initView has run.
     */
    public void reloadHelpers() {
        if (brizooConfigPresenter == null) {
            brizooConfigPresenter = new BrizooConfigPresenter(this);
        }
        brizooConfigPresenter.requestConfig(BrizooEventEnum.Init);

        if (paController == null) {
            paController = new PaController(this);
        }
        paController.fetchCorpInfoForClass(HomeFragment.class.getName(), HomeFragment.class);

        if (terminalStatusController == null) {
            terminalStatusController = new TerminalStatusController(this);
        }
        terminalStatusController.reportTerminalStatus(App.instance.getApplicationContext());
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.debug(TAG, "onPermissionsGranted: ");
    }

    /**
     * Only StartPaConn events are handled. The handlers are tried in a fixed order (Mandatory,
     * Optional, ConnectEventDispatcher), and only the first whose matchesType accepts the auth
     * mode receives the event. If none matches, nothing happens.
     */
    public void dispatchBrizooEvent(String authMode, BrizooEventEnum brizooEventEnum) {
        if (!BrizooEventEnum.StartPaConn.equals(brizooEventEnum)) {
            return;
        }
        List<EventHandler> eventHandlerList = createEventHandlers();
        for (int i = 0; i < eventHandlerList.size(); i++) {
            EventHandler eventHandler = eventHandlerList.get(i);
            if (eventHandler.matchesType(authMode)) {
                eventHandler.handleEvent(brizooEventEnum, mActivity, this, null);
                break;
            }
        }
    }

    /**
     * A new list is built for every dispatch, so handlers keep no state between events.
     */
    private List<EventHandler> createEventHandlers() {
        List<EventHandler> handlers = new ArrayList<>();
        handlers.add(new MandatoryController());
        handlers.add(new OptionalController());
        handlers.add(new ConnectEventDispatcher());
        return handlers;
    }

    /**
     * For every "pa" module that has a netRedirectCfgV3 entry, a new PaController fetches the PA
     * configuration from that entry's url for the same event. Each match replaces paController,
     * and the replies arrive at onPaV3Response.
     */
    public void onBrizooConfig(BrizooConfigResp brizooConfigResp, BrizooEventEnum brizooEventEnum) {
        if (brizooConfigResp == null || brizooConfigResp.getData() == null || brizooConfigResp.getData().modules.size() <= 0) {
            return;
        }
        List<BrizooInfo.ModulesDTO> modules = brizooConfigResp.getData().modules;
        String url;
        for (int i = 0; i < modules.size(); i++) {
            BrizooInfo.ModulesDTO modulesDTO = modules.get(i);
            if (modulesDTO == null) continue;
            if ("pa".equals(modulesDTO.module)) {
                BrizooInfo.ModulesDTO.ServicesDTO servicesDTO = modulesDTO.services;
                if (servicesDTO != null) {
                    BrizooInfo.ModulesDTO.ServicesDTO.NetRedirectCfgV3DTO netRedirectCfgV3DTO = servicesDTO.netRedirectCfgV3;

                    if (netRedirectCfgV3DTO != null) {
                        url = netRedirectCfgV3DTO.url;
                        paController = new PaController(this);
                        paController.fetchPaConfig(url, brizooEventEnum);
                    }
                }
            }
        }
    }

    /**
     * Latest PA configuration, kept after onPaV3Response returns.
     */
    PAV3Info paV3Info;

    /**
     * With no default config, the acceleration section is hidden and, for StartPaConn only, the
     * VPN is started directly. AccessNode and NetArea open their picker screens. Any other event
     * compares the selection saved in preferences with the server's lists, sets both labels, then
     * passes the event to dispatchBrizooEvent.
     */
    public void onPaV3Response(PAV3Resp paV3Resp, BrizooEventEnum brizooEventEnum) {
        if (paV3Resp == null || paV3Resp.getData() == null || paV3Resp.getData().defaultConfig == null) {
            applicationAccelerationLayout.setVisibility(View.GONE);
            if (!BrizooEventEnum.StartPaConn.equals(brizooEventEnum)) return;
            connectVpnIfNetworkAvailable();
            return;
        }

        String spStr;
        paV3Info = paV3Resp.getData();
        if (BrizooEventEnum.AccessNode.equals(brizooEventEnum)) {
            buildDebugData(paV3Info);
            // The picker gets the whole configuration as a parcelable and reports back to the
            // activity under MainActivity.REQUEST_APP_CONFIG.
            ARouter.getInstance().build("/ia/AccessNodeActivity")
                    .withParcelable("pa_v3_info", paV3Info).navigation(mActivity, MainActivity.REQUEST_APP_CONFIG);
            return;
        }

        if (BrizooEventEnum.NetArea.equals(brizooEventEnum)) {
            buildDebugData(paV3Info);
            ARouter.getInstance().build("/ia/NetAreaActivity")
                    .withParcelable("pa_v3_info", paV3Info).navigation(mActivity, MainActivity.REQUEST_APP_CONFIG);
            return;
        }

        spStr = SpUtils.getString("sp_intranet_connection_info", "");
        // With no saved selection, both labels show the automatic text, and the event is still
        // dispatched so a connection can go ahead.
        if (TextUtils.isEmpty(spStr) || paV3Info == null || paV3Info.defaultConfig == null) {
            currentNodeNameView.setText(App.instance.getString(R.string.net_area_auto));
            netAreaNameView.setText(App.instance.getString(R.string.net_area_auto));

            dispatchBrizooEvent(paV3Resp.getData().mAuthMode, brizooEventEnum);
            return;
        }

        Gson gson = new Gson();
        IntranetConnectionSPInfo intranetConnectionSPInfo = gson.fromJson(spStr, IntranetConnectionSPInfo.class);
        //current select access node
        if (intranetConnectionSPInfo == null || intranetConnectionSPInfo.getPopCluster() == null
                || intranetConnectionSPInfo.getPopCluster().isPopClusterAuto()
                || intranetConnectionSPInfo.getPopCluster().getManualPopCluster() == null
                || TextUtils.isEmpty(intranetConnectionSPInfo.getPopCluster().getManualPopCluster().name)) {
            currentNodeNameView.setText(App.instance.getString(R.string.net_area_auto));
        } else {
            // A saved manual node is named only if its clusterId is still in the server's
            // popClusters; e.g. a saved id "c2" against server ids ["c1", "c2"] shows its name,
            // while ["c1"] shows the automatic label.
            List<PAV3Info.DefaultConfigDTO.PopClustersDTO> popClusters = paV3Info.defaultConfig.popClusters;
            if (popClusters == null || popClusters.isEmpty()) {
                currentNodeNameView.setText(App.instance.getString(R.string.net_area_auto));
            } else {
                int i = 0;
                boolean isIn = false;
                for (; i < paV3Info.defaultConfig.popClusters.size(); i++) {
                    PAV3Info.DefaultConfigDTO.PopClustersDTO clusters = paV3Info.defaultConfig.popClusters.get(i);
                    if (intranetConnectionSPInfo.getPopCluster().getManualPopCluster().clusterId.equals(clusters.clusterId)) {
                        isIn = true;
                        break;
                    }
                }
                if (isIn) {
                    currentNodeNameView.setText(intranetConnectionSPInfo.getPopCluster().getManualPopCluster().name);
                } else {
                    currentNodeNameView.setText(App.instance.getString(R.string.net_area_auto));
                }
            }
        }

        //current select net area
        if (intranetConnectionSPInfo == null || intranetConnectionSPInfo.getNetArea() == null
                || intranetConnectionSPInfo.getNetArea().isNetAreaAuto()
                || intranetConnectionSPInfo.getNetArea().getConnGroups() == null
                || intranetConnectionSPInfo.getNetArea().getConnGroups().isEmpty()) {
            netAreaNameView.setText(App.instance.getString(R.string.net_area_auto));
        } else {
            // The net-area label becomes the manual text when any saved group id matches any of
            // the server's group ids; the break only ends the inner loop, but isIn stays true once
            // it is set.
            List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroups = paV3Info.defaultConfig.connGroups;
            if (connGroups == null || connGroups.isEmpty()) {
                netAreaNameView.setText(App.instance.getString(R.string.net_area_auto));
            } else {
                boolean isIn = false;
                for (int j = 0; j < intranetConnectionSPInfo.getNetArea().getConnGroups().size(); j++) {
                    PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = intranetConnectionSPInfo.getNetArea().getConnGroups().get(j);
                    for (int i = 0; i < paV3Info.defaultConfig.connGroups.size(); i++) {
                        PAV3Info.DefaultConfigDTO.ConnGroupsDTO groupsDTO = paV3Info.defaultConfig.connGroups.get(i);
                        if (connGroupsDTO.groupId.equals(groupsDTO.groupId)) {
                            isIn = true;
                            break;
                        }
                    }
                }
                if (isIn) {
                    netAreaNameView.setText(App.instance.getString(R.string.access_node_manual));
                } else {
                    netAreaNameView.setText(App.instance.getString(R.string.net_area_auto));
                }
            }
        }

        // Dispatched after both labels are set, using the auth mode from this same response.
        dispatchBrizooEvent(paV3Resp.getData().mAuthMode, brizooEventEnum);
    }

    public void onModulesResponse(ModulesResp modulesResp) {
        // An empty or missing module list hides the node row, the area row and the arrow.
        if (modulesResp == null || modulesResp.getData() == null || modulesResp.getData().isEmpty()) {
            accessNodeLayout.setVisibility(View.GONE);
            netAreaLayout.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            return;
        }

        List<ModulesInfo> modulesInfoList = modulesResp.getData();
        if (modulesInfoList == null || modulesInfoList.isEmpty()) {
            accessNodeLayout.setVisibility(View.GONE);
            netAreaLayout.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            return;
        }

        // Walks the sub-modules of every enabled "network" module. An editable pa_pop_config shows
        // the node row and an editable pa_conn_config shows the area row. Any other item shows the
        // arrow only if both have already been seen, and then ends that module's scan: [pop, conn,
        // other] shows the arrow, while [other, pop, conn] does not.
        boolean isPaPop = false, isPaConnector = false;
        boolean showRightArrow = false;
        for (int i = 0; i < modulesInfoList.size(); i++) {
            ModulesInfo modulesInfo = modulesInfoList.get(i);
            if ("enabled".equals(modulesInfo.status)
                    && "network".equals(modulesInfo.module)) {

                if (modulesInfo.subModules == null || modulesInfo.subModules.isEmpty()) {
                    continue;
                }
                List<ModulesInfo.SubModulesDTO> subModulesDTOList = modulesInfo.subModules;
                for (int j = 0; j < subModulesDTOList.size(); j++) {
                    ModulesInfo.SubModulesDTO subModulesDTO = subModulesDTOList.get(j);
                    if ("pa_pop_config".equals(subModulesDTO.item)
                            && subModulesDTO.editable) {
                        isPaPop = true;
                        accessNodeLayout.setVisibility(View.VISIBLE);
                    } else if ("pa_conn_config".equals(subModulesDTO.item)
                            && subModulesDTO.editable) {
                        isPaConnector = true;
                        netAreaLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (!isPaConnector || !isPaPop) continue;
                        showRightArrow = true;
                        rightArrow.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        // Rows not found during the scan are hidden at the end, so views made visible by an
        // earlier response are reset.
        if (!isPaPop) accessNodeLayout.setVisibility(View.GONE);
        if (!isPaConnector) netAreaLayout.setVisibility(View.GONE);
        if (!showRightArrow) rightArrow.setVisibility(View.GONE);
    }

    /**
     * Each switch set to "enabled" shows its row. The arrow needs both switches, and the
     * acceleration section needs at least one. Inside this branch a disabled switch leaves its
     * view as it was; only a response without the switches object hides everything.
     */
    public void onCorpInfoResponse(CorpInfoV2Resp corpInfoV2Resp) {
        if (corpInfoV2Resp != null && corpInfoV2Resp.getData() != null && corpInfoV2Resp.getData().ui != null
                && corpInfoV2Resp.getData().ui.network != null
                && corpInfoV2Resp.getData().ui.network.switches != null) {
            boolean isPaPop = false, isPaConnector = false;
            if ("enabled".equals(corpInfoV2Resp.getData().ui.network.switches.paPop)) {
                accessNodeLayout.setVisibility(View.VISIBLE);
                isPaPop = true;
            }
            if ("enabled".equals(corpInfoV2Resp.getData().ui.network.switches.paConnector)) {
                netAreaLayout.setVisibility(View.VISIBLE);
                isPaConnector = true;
            }

            if (isPaConnector && isPaPop) {
                rightArrow.setVisibility(View.VISIBLE);
            }
            if (isPaConnector || isPaPop) {
                applicationAccelerationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            accessNodeLayout.setVisibility(View.GONE);
            netAreaLayout.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            applicationAccelerationLayout.setVisibility(View.GONE);
        }
    }


    /** The VPN's API domain: the saved company server (else the current one) without its scheme. */
    private static String apiDomain() {
        String brizooUrl = SpUtils.getBaseUrl();
        if (AppUtils.isEmptyString(brizooUrl)) {
            brizooUrl = DataRepository.sDefaultIP;
        }
        if (brizooUrl.startsWith("http://")) {
            return brizooUrl.substring(7);
        } else if (brizooUrl.startsWith("https://")) {
            return brizooUrl.substring(8);
        }
        return brizooUrl;
    }
}
