/*
 * Shows the intranet connection summary: the current access node and the network area, each either
 * as a stored manual choice or as "AUTO". initView finds the two rows and their views, and
 * initListener gives each row its own listener, built with this activity. onResume reads the JSON
 * stored under "sp_intranet_connection_info" again each time the screen becomes visible, so
 * choices saved while another screen was open appear on return.
 */
package com.zalredor.ia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;
import com.google.gson.Gson;

@Route(path = "/ia/IAActivity")
public class IAActivity extends BaseActivity {
    private static final String TAG = "IAActivity";
    @Autowired(name = "pa_v3_info")
    PAV3Info paV3Info;

    private RelativeLayout currentNodeLayout;
    private RelativeLayout netAreaLayout;
    private ImageView netAreaIcon;
    private TextView netAreaNameView;
    private ImageView currentNodeIcon;
    private TextView currentNodeNameView;

    @Override
    protected void initView() {

        initHeader(App.instance.getString(R.string.intranet_connection));
        currentNodeLayout = findViewById(R.id.rl_current_node);
        netAreaLayout = findViewById(R.id.rl_net_area);
        netAreaIcon = findViewById(R.id.iv_net_area);
        netAreaNameView = findViewById(R.id.tv_net_area_name);
        currentNodeIcon = findViewById(R.id.iv_current_node_green);
        currentNodeNameView = findViewById(R.id.tv_current_node_name);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ia;
    }

    @Override
    protected void initListener() {
        currentNodeLayout.setOnClickListener(new IAToAccessNodeListener(this));
        netAreaLayout.setOnClickListener(new IAToNetAreaListener(this));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on the text views that initView found.
        String spJson = SpUtils.getString("sp_intranet_connection_info", "");
        // With nothing stored, both rows show "AUTO".
        if (TextUtils.isEmpty(spJson)) {
            currentNodeNameView.setText("AUTO");
            netAreaNameView.setText("AUTO");
        } else {
            IntranetConnectionSPInfo spInfo = new Gson().fromJson(spJson, IntranetConnectionSPInfo.class);
            // The node's name is shown only when a pop cluster exists, auto is off, and a manual
            // cluster with a non-empty name is stored. If any of these is missing, the row shows
            // "AUTO".
            if (spInfo != null &&
                    spInfo.getPopCluster() != null && !spInfo.getPopCluster().isPopClusterAuto() && spInfo.getPopCluster().getManualPopCluster() != null && !TextUtils.isEmpty(spInfo.getPopCluster().getManualPopCluster().name)) {
                currentNodeNameView.setText(spInfo.getPopCluster().getManualPopCluster().name);
            } else {
                currentNodeNameView.setText("AUTO");
            }
            // This row shows a fixed manual label, not a group name. It appears only when a net
            // area exists, auto is off and at least one connection group is stored.
            if (spInfo != null &&
                    spInfo.getNetArea() != null && !spInfo.getNetArea().isNetAreaAuto() && spInfo.getNetArea().getConnGroups() != null&&spInfo.getNetArea().getConnGroups().size()>0) {
                netAreaNameView.setText(getString(R.string.access_node_manual));
            } else {
                netAreaNameView.setText("AUTO");
            }
        }
    }

    @Override
    protected void onRefresh() {

    }

}
