/*
 * Fragment that drives the GA connection: it shows the VPN state and the user's terminal status,
 * and starts or restarts the SaseManager VPN with a SaseConfig built from saved preferences.
 * initView creates the terminal-status, PA and config controllers and sends the first config and
 * corp-info requests. The public handle and update methods take the response objects
 * (BrizooConfigResp, PAV3Resp, TerminalStatusResp, ModulesResp, CorpInfoV2Resp) and update views
 * or state. handlePaInfo either opens the drop-off point screen or sets the drop-off label and
 * passes the event to the first matching EventHandler. updateView and reloadHelpers recreate any
 * controller that is null before using it.
 */
package com.zalredor.sase.ui;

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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.BrizooInfo;
import com.zalredor.dtdataengine.bean.DropOffPointSPInfo;
import com.zalredor.dtdataengine.bean.ModulesInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.bean.TerminalStatusInfo;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;
import com.zalredor.dtdataengine.resp.CorpInfoV2Resp;
import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dtdataengine.resp.TerminalStatusResp;
import com.zalredor.dtdataengine.resp.WiFiListResp;
import com.zalredor.dtdataengine.utils.NetworkUtil;
import com.zalredor.sase.R;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.anutil.Logger;
import com.zalredor.sase.controller.BrizooConfigPresenter;
import com.zalredor.sase.controller.ConnectEventDispatcher;
import com.zalredor.sase.controller.EventHandler;
import com.zalredor.sase.controller.MandatoryController;
import com.zalredor.sase.controller.OptionalController;
import com.zalredor.sase.controller.PaController;
import com.zalredor.sase.controller.TerminalStatusController;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.SaseConfig;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.receiver.NotificationReceiver;
import com.google.gson.Gson;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GaFragment extends BaseFragment {

    private static final String TAG = "GAFragment";
    /**
     * Created in initView and recreated on demand in updateView and reloadHelpers when null.
     */
    private TerminalStatusController terminalStatusController;
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView serveTimeText;
    private ImageView vpnStateIcon;
    private TextView vpnStateText;
    private TextView vpnFailText;
    private TextView dropOffNameText;
    private LinearLayout dropOffLayout;
    private PaController paController;
    BrizooConfigPresenter brizooConfigPresenter;
    /**
     * Latest PA v3 data kept by handlePaInfo; it is set only when that data has a default config
     * with GA enabled.
     */
    PAV3Info paInfo;

    /**
     * Builds a new list of new handler instances on each call, so each dispatch works with its own
     * handlers.
     */
    private List<EventHandler> createEventHandlers() {
        List<EventHandler> eventHandlers = new ArrayList<>();
        eventHandlers.add(new MandatoryController());
        eventHandlers.add(new OptionalController());
        eventHandlers.add(new ConnectEventDispatcher());
        return eventHandlers;
    }

    /**
     * Caches view references. updateStateViews null-checks its views, but updateTerminalStatus and
     * the drop-off methods use theirs directly, so those must run after this.
     */
    @Override
    protected void findView(View view) {
        avatarImage = view.findViewById(R.id.iv_user_avatar);
        userNameText = view.findViewById(R.id.tv_user_name);
        serveTimeText = view.findViewById(R.id.tv_user_serve_time);
        vpnStateIcon = view.findViewById(R.id.iv_vpn_state);
        vpnStateText = view.findViewById(R.id.tv_vpn_state);
        vpnFailText = view.findViewById(R.id.tv_vpn_fail);
        dropOffNameText = view.findViewById(R.id.tv_drop_off_point_name);
        dropOffLayout = view.findViewById(R.id.ll_select_drop_off_point);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_ga;
    }

    @Override
    protected void initListener() {
        // Both listeners get this fragment; the views come from findView, so this must run after
        // it.
        vpnStateText.setOnClickListener(new GaConnClickListener(this));
        dropOffLayout.setOnClickListener(new GaDropOffClickListener(this));

    }

    /**
     * Creates the controllers, then sends a config request tagged Init and a corp-info fetch keyed
     * by this class's name.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        terminalStatusController = new TerminalStatusController(this);
        paController = new PaController(this);

        brizooConfigPresenter = new BrizooConfigPresenter(this);
        brizooConfigPresenter.requestConfig(BrizooEventEnum.Init);
        paController.fetchCorpInfoForClass(GaFragment.class.getName(), GaFragment.class);
    }


    @Override
    public void initWiFiList(WiFiListResp resp) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }//onResume

    @Override
    public void updateView() {
        VPNStatus status = SaseManager.INSTANCE.getState();
        updateUi(status);

        if (terminalStatusController == null) terminalStatusController = new TerminalStatusController(this);
        terminalStatusController.reportTerminalStatus(App.instance.getApplicationContext());
    }

    /**
     * Builds the ongoing VPN notification carried in SaseConfig. From Android 8.0 (API 26)
     * notifications need a channel, so the low-importance SASE_CHANNEL is created first; creating
     * a channel that already exists is allowed. Tapping the notification sends a broadcast to
     * NotificationReceiver.
     */
    @SuppressLint("NotificationTrampoline")
    private Notification buildNotification(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("SASE_CHANNEL", "SASE", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(activity, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The title uses the saved corp_app_name, or a built-in default name when none is saved.
        String appTitle = SpUtils.getString("corp_app_name", "云枢");
        return new NotificationCompat.Builder(activity, "SASE_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentTitle(App.instance.getResources().getString(R.string.vpn_notification_content_title, appTitle))
                .setContentText(App.instance.getResources().getString(R.string.vpn_notification_state))
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Failed look: failed icon and colours, the same button label as the idle state, and the fail
     * text made visible with the contact-administrator message.
     */
    public void showGaFailed() {
        Resources resources = App.instance.getResources();
        updateStateViews(R.drawable.ic_ga_state_failed,
                R.drawable.selector_connect_state_failed,
                resources.getString(R.string.acceleration),
                R.color.color_vpn_state_failed,
                true,
                resources.getString(R.string.vpn_connect_contact_administrator));
    }

    /**
     * Maps VPNStatus to a look. The int vpnState is used as an index into State.values(), so it
     * must be a valid ordinal. With GA enabled, Connected shows success with the disconnect label,
     * Connecting the connecting colour, and Idle or Stopped the default look; any other state
     * leaves the views as they were. With GA disabled the default look is shown whatever the
     * state.
     */
    public void updateUi(VPNStatus status) {
        Resources resources = App.instance.getResources();
        State state = State.values()[status.getVpnState()];
        Boolean gaEnable = status.getGaEnable();
        Logger.info(TAG, "updateUI: xxxx " + status.getVpnState() + " " + gaEnable + " " + status.getPaEnable());
        if (gaEnable) {
            if (state == State.Connected) {
                updateStateViews(R.drawable.ic_ga_state_success,
                        R.drawable.selector_connect_state_success,
                        resources.getString(R.string.disconnect_acceleration),
                        R.color.color_vpn_state_success,
                        false,
                        "");
            } else if (state == State.Connecting) {
                updateStateViews(R.drawable.ic_ga_state_connecting,
                        R.drawable.selector_connect_state_default,
                        resources.getString(R.string.acceleration),
                        R.color.color_vpn_state_connecting,
                        false,
                        "");
            } else if (state == State.Idle || state == State.Stopped) {
                updateStateViews(R.drawable.ic_ga_state_default,
                        R.drawable.selector_connect_state_default,
                        resources.getString(R.string.acceleration),
                        R.color.color_vpn_state_default,
                        false,
                        "");
            }
        } else {
            updateStateViews(R.drawable.ic_ga_state_default,
                    R.drawable.selector_connect_state_default,
                    resources.getString(R.string.acceleration),
                    R.color.color_vpn_state_default,
                    false,
                    "");
        }

    }

    /**
     * Returns at once on a null activity, since the notification is built from it. The config also
     * carries the access token and the saved intranet-connection and drop-off-point JSON, which
     * are empty strings when nothing is saved.
     */
    public void startVpn(Activity activity) {
        Logger.debug(TAG, "startVPN() called with: activity = [" + activity + "]");
        if (activity == null) return;
        VPNStatus status = SaseManager.INSTANCE.getState();

        Boolean paEnable = status.getPaEnable();
        Boolean gaEnable = status.getGaEnable();
        Logger.info("VpnInfo", "GAFragment 1 startVPN " + "PaEnable:" + paEnable + ";GaEnable:" + gaEnable);

        // the server in use (the saved setting), without its scheme
        String domain = DataRepository.sDefaultIP.replaceFirst("^https?://", "");

        SaseConfig config = new SaseConfig();
        config.setApiDomain(domain);
        config.setToken(SpUtils.getAccessToken());
        config.setNotification(buildNotification(activity));
        config.setSpIcJson(SpUtils.getString("sp_intranet_connection_info", ""));
        config.setSpDopJson(SpUtils.getString("sp_drop_off_point_info", ""));
        config.setPaEnable(paEnable);
        // Negated on purpose: this call toggles GA, unlike restartVpn which keeps it.
        config.setGaEnable(!gaEnable);
        Logger.info("VpnInfo", "GAFragment 2 startVPN " + "PaEnable:" + config.getPaEnable() + ";GaEnable:" + config.getGaEnable());

        // restartVpn builds the same config apart from the GA flag.
        SaseManager.INSTANCE.start(config);

    }

    /**
     * Repeats the startup requests of initView and the terminal-status report of updateView;
     * existing controllers are reused and only null ones are created.
     */
    public void reloadHelpers() {
        if (brizooConfigPresenter == null) brizooConfigPresenter = new BrizooConfigPresenter(this);
        brizooConfigPresenter.requestConfig(BrizooEventEnum.Init);

        if (paController == null) paController = new PaController(this);
        paController.fetchCorpInfoForClass(GaFragment.class.getName(), GaFragment.class);

        if (terminalStatusController == null) terminalStatusController = new TerminalStatusController(this);
        terminalStatusController.reportTerminalStatus(App.instance.getApplicationContext());
    }

    /**
     * Applies one visual state: res is the icon, drawableRes the button background, colorRes the
     * text colour resolved against mActivity, and visible switches the fail text between VISIBLE
     * and GONE. Each view is null-checked, so calls before findView change nothing.
     */
    private void updateStateViews(int res, int drawableRes, String text, int colorRes, boolean visible, String visibleText){
        if (vpnStateIcon != null) {
            vpnStateIcon.setImageResource(res);
        }
        if (vpnStateText != null) {
            vpnStateText.setBackgroundResource(drawableRes);
            vpnStateText.setText(text);
            vpnStateText.setTextColor(ContextCompat.getColor(mActivity, colorRes));
        }
        if (vpnFailText != null) {
            vpnFailText.setVisibility(visible ? View.VISIBLE : View.GONE);
            vpnFailText.setText(visibleText);
        }
    }

    /**
     * Only StartGaConn is handled. Handlers are tried in list order, and the first whose
     * matchesType accepts the auth mode handles the event. Reordering createEventHandlers
     * changes which one wins.
     */
    public void dispatchGaConnect(String mAuthMode, BrizooEventEnum event) {
        // Other events return here before any handler list is built.
        if (!BrizooEventEnum.StartGaConn.equals(event))
            return;

        List<EventHandler> eventHandlers = createEventHandlers();
        for (int index = 0; index < eventHandlers.size(); index++) {
            EventHandler item = eventHandlers.get(index);
            if (item.matchesType(mAuthMode)) {
                // Handlers get the event, the host activity and this fragment; the fourth argument
                // is always null from here.
                item.handleEvent(event, mActivity, this, null);
                break;
            }
        }
    }

    public void startVpnIfNetworkAvailable() {
        // With no network detected, only the check-network toast is shown and the VPN is not
        // started.
        if (!NetworkUtil.isNetworkConnected()) {
            AppUtils.showToast(App.instance.getResources().getString(R.string.check_network));
            return;
        }

        startVpn(mActivity);
    }

    /**
     * Same config as startVpn but with both PA and GA flags passed through unchanged, so the VPN
     * restarts in its current mode.
     */
    public void restartVpn(Activity activity) {
        Logger.debug(TAG, "restartVpn() called with: activity = [" + activity + "]");
        if (activity == null) return;
        VPNStatus status = SaseManager.INSTANCE.getState();

        Boolean paEnable = status.getPaEnable();
        Boolean gaEnable = status.getGaEnable();
        Logger.info("VpnInfo", "GAFragment 1 restartVpn " + "PaEnable:" + paEnable + ";GaEnable:" + gaEnable);

        // the server in use (the saved setting), without its scheme
        String domain = DataRepository.sDefaultIP.replaceFirst("^https?://", "");

        SaseConfig config = new SaseConfig();
        config.setApiDomain(domain);
        config.setToken(SpUtils.getAccessToken());
        config.setNotification(buildNotification(activity));
        config.setSpIcJson(SpUtils.getString("sp_intranet_connection_info", ""));
        config.setSpDopJson(SpUtils.getString("sp_drop_off_point_info", ""));
        config.setPaEnable(paEnable);
        config.setGaEnable(gaEnable);
        Logger.info("VpnInfo", "GAFragment 2 restartVpn " + "PaEnable:" + config.getPaEnable() + ";GaEnable:" + config.getGaEnable());
        SaseManager.INSTANCE.start(config);

    }

    /**
     * A null reply or null data shows "-" for both the name and the service days and changes
     * nothing else.
     */
    public void updateTerminalStatus(TerminalStatusResp resp) {
        if (resp == null) {
            userNameText.setText("-");
            serveTimeText.setText("-");
            return;
        }

        TerminalStatusInfo data = resp.getData();
        if (data == null) {
            userNameText.setText("-");
            serveTimeText.setText("-");
            return;
        }

        // Each stop check indexes State.values() with the current vpnState and calls stop only
        // when canStop allows it.
        if (data.getPaDenied() && State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop())
            SaseManager.INSTANCE.stop();

        boolean authed = data.getAuthed();
        String terminalStatus = data.getTerminalStatus();
        // When not authed or the terminal status is "2", the VPN is stopped if it can be and the
        // user is logged out; returning here leaves name, Sentry data and service days unchanged.
        if (!authed || "2".equals(terminalStatus)) {
            if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop())
                SaseManager.INSTANCE.stop();

            LogoutHelper.logout();
            return;
        }

        String userName = data.getUserName();
        // The displayed name is saved under user_name, while the Sentry user id comes from
        // SpUtils.getUserName, a separate value.
        SpUtils.putString("user_name", userName);

        User protocolUser = new User();
        protocolUser.setUsername(userName);
        protocolUser.setId(SpUtils.getUserName());

        // Sentry user data holds departments only for a non-empty list, plus corp code, source id
        // and domain.
        Map<String, String> userData = new HashMap<>();
        List<String> departmentList = data.getDepartmentList();
        if (departmentList != null && departmentList.size() > 0) {
            userData.put("departments", joinDepartments(departmentList));
        }

        userData.put("crop_code", SpUtils.getCorpCode());
        userData.put("source_id", SpUtils.getSourceId());
        userData.put("domain", SpUtils.getDomain());
        protocolUser.setData(userData);
        Sentry.setUser(protocolUser);
        Sentry.setTag("username", userName);

        Resources resources = App.instance.getResources();

        Sentry.setTag("source_id", SpUtils.getSourceId());
        // The greeting is shown only for a non-empty name, else "-".
        userNameText.setText(!AppUtils.isEmptyString(userName) ? resources.getString(R.string.hello_user, userName) : "-");
        String appTitle = SpUtils.getString("corp_app_name", "云枢");
        // server_day is filled with the app title and the registration days and rendered through
        // Html.fromHtml, so the resource may carry markup.
        String text = resources.getString(R.string.server_day, appTitle, data.getRegDays());
        serveTimeText.setText(Html.fromHtml(text));

        // Reached only for an authed terminal whose status is not "2".
        App.instance.initConfig();
    }

    /**
     * Puts a full-width comma between names and none after the last: [A, B, C] gives A，B，C. An
     * empty list gives an empty string, though the caller passes only non-empty lists.
     */
    private String joinDepartments(List<String> departmentList) {
        String departments = "";
        for (int index = 0; index < departmentList.size(); index++) {
            if (index < departmentList.size() - 1)
                departments += departmentList.get(index) + "，";
            else
                departments += departmentList.get(index);
        }
        return departments;
    }

    /**
     * Each "pa" module with a v3 redirect URL triggers its own fetch. paController is replaced on
     * each one, so the field ends up holding the last controller.
     */
    public void handlePaConfig(BrizooConfigResp data, BrizooEventEnum event) {
        // A null reply, null data or an empty module list does nothing.
        if (data == null || data.getData() == null
                || data.getData().modules.size() <= 0)
            return;

        List<BrizooInfo.ModulesDTO> modules = data.getData().modules;
        for (int index = 0; index < modules.size(); index++) {
            BrizooInfo.ModulesDTO module = modules.get(index);
            // Null modules, modules not named pa, and ones without services or a netRedirectCfgV3
            // are skipped.
            if (module == null || !"pa".equals(module.module))
                continue;

            BrizooInfo.ModulesDTO.ServicesDTO services = module.services;
            if (services == null || services.netRedirectCfgV3 == null)
                continue;

            String url = services.netRedirectCfgV3.url;
            paController = new PaController(this);
            // The original event travels with each fetch.
            paController.fetchPaConfig(url, event);
        }
    }

    /**
     * Without usable data, or with GA disabled in the default config, only a StartGaConn event
     * goes on, straight to startVpnIfNetworkAvailable without the handlers. Otherwise paInfo is
     * stored; a DropOffPoint event opens the drop-off screen, and any other event sets the
     * drop-off label and dispatches, where only StartGaConn has an effect.
     */
    public void handlePaInfo(PAV3Resp data, BrizooEventEnum event) {
        if (data == null || data.getData() == null || data.getData().defaultConfig == null
                || !data.getData().defaultConfig.gaEnabled) {
            if (!BrizooEventEnum.StartGaConn.equals(event))
                return;
            startVpnIfNetworkAvailable();
            return;
        }

        paInfo = data.getData();
        // Opens the drop-off screen with the PA info, awaiting a result under REQUEST_APP_ACCESS;
        // the label and dispatch steps below are skipped.
        if (BrizooEventEnum.DropOffPoint.equals(event)) {
            buildDebugData(paInfo);
            ARouter.getInstance().build("/ia/DropOffPointActivity")
                    .withParcelable("pa_v3_info", paInfo).navigation(mActivity, MainActivity.REQUEST_APP_ACCESS);
            return;
        }

        // The label is auto when nothing is saved, the saved JSON parses to null or says auto, the
        // server lists no connection groups, or no saved group id matches a server group id; only
        // a match gives manual.
        String dropOffInfo = SpUtils.getString("sp_drop_off_point_info", "");
        if (TextUtils.isEmpty(dropOffInfo)) {
            dropOffNameText.setText(App.instance.getString(R.string.drop_off_point_auto));
            dispatchGaConnect(data.getData().mAuthMode, event);
            return;
        }

        Gson gson = new Gson();
        DropOffPointSPInfo dropOffPointInfo = gson.fromJson(dropOffInfo, DropOffPointSPInfo.class);
        if (dropOffPointInfo == null || dropOffPointInfo.isDropOffPointAuto()) {
            dropOffNameText.setText(App.instance.getString(R.string.drop_off_point_auto));
            dispatchGaConnect(data.getData().mAuthMode, event);
            return;
        }

        if (paInfo == null || paInfo.defaultConfig == null || paInfo.defaultConfig.connGroups == null || paInfo.defaultConfig.connGroups.isEmpty()) {
            dropOffNameText.setText(App.instance.getString(R.string.drop_off_point_auto));
            dispatchGaConnect(data.getData().mAuthMode, event);
            return;
        }

        // Example: saved groups [g1] with server groups [g2, g1] set isFind to true; with server
        // groups [g2] it stays false and the label is auto. Each saved groupId must be non-null,
        // since equals is called on it.
        boolean isFind = false;
        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> storedGroups = dropOffPointInfo.getConnGroups();
        for (int index = 0; index < storedGroups.size(); index++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO storedGroup = storedGroups.get(index);
            for (int index2 = 0; index2 < paInfo.defaultConfig.connGroups.size(); index2++) {
                PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroup = paInfo.defaultConfig.connGroups.get(index2);
                if (storedGroup.groupId.equals(connGroup.groupId)) {
                    isFind = true;
                    break;
                }
            }
        }

        if (!isFind) {
            dropOffNameText.setText(App.instance.getString(R.string.drop_off_point_auto));
            dispatchGaConnect(data.getData().mAuthMode, event);
            return;
        }

        // Here the dispatch runs before the label is set, the reverse of the other branches.
        dispatchGaConnect(data.getData().mAuthMode, event);
        dropOffNameText.setText(App.instance.getString(R.string.drop_off_point_manual));

    }

    /**
     * Shows the drop-off row only when some module with status enabled and module network has a
     * ga_conn_config sub-module marked editable; null or empty data and every other case hide it.
     */
    public void updateDropOffVisibility(ModulesResp data) {
        boolean isFind = false;
        if (data == null || data.getData() == null || data.getData().isEmpty()) {
            dropOffLayout.setVisibility(View.GONE);
            return;
        }

        List<ModulesInfo> modules = data.getData();
        if (modules == null || modules.isEmpty()) {
            dropOffLayout.setVisibility(View.GONE);
            return;
        }

        for (int index = 0; index < modules.size(); index++) {
            ModulesInfo info = modules.get(index);
            if (!"enabled".equals(info.status) || !"network".equals(info.module))
                continue;

            if (info.subModules == null || info.subModules.isEmpty())
                continue;

            List<ModulesInfo.SubModulesDTO> subModules = info.subModules;
            // The break ends only this sub-module loop; later modules are still scanned, which
            // cannot undo a VISIBLE result.
            for (int subIndex = 0; subIndex < subModules.size(); subIndex++) {
                ModulesInfo.SubModulesDTO subModule = subModules.get(subIndex);
                if (!"ga_conn_config".equals(subModule.item))
                    continue;

                if (subModule.editable) {
                    dropOffLayout.setVisibility(View.VISIBLE);
                    isFind = true;
                    break;
                }

            }
        }

        if (!isFind)
            dropOffLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the drop-off row only when ui.network.switches.gaConnector equals enabled; a null
     * anywhere along that chain or any other value hides it. This and updateDropOffVisibility set
     * the same row, so whichever runs last decides.
     */
    public void updateGaConnectorVisibility(CorpInfoV2Resp data) {
        if (data != null && data.getData() != null && data.getData().ui != null && data.getData().ui.network != null && data.getData().ui.network.switches != null) {
            if ("enabled".equals(data.getData().ui.network.switches.gaConnector)) {
                dropOffLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        dropOffLayout.setVisibility(View.GONE);
    }
}
