/*
 * Lets the user choose either automatic selection or one manual access node (pop cluster) from the
 * list in the injected paV3Info, and tracks whether that choice differs from what is stored under
 * "sp_intranet_connection_info". initView loads the stored JSON into spInfo and finds the views
 * that initListener and initData use afterwards, so it has to run before them. initData fills the
 * list and restores the stored choice, and it clicks the auto row whenever the stored manual node
 * cannot be used. Each item click writes the pick into spInfo, and updateEditState enables the
 * "completed" button only when Gson's JSON for spInfo differs from the stored string.
 */
package com.zalredor.ia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;
import com.zalredor.ia.adapter.AccessNodeAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ia/AccessNodeActivity")
public class AccessNodeActivity extends BaseActivity implements AccessNodeAdapter.OnItemClickListener {
    private static final String TAG = "AccessNodeActivity";
    /**
     * Made visible only when initData restores a stored manual node.
     */
    LinearLayout selectLayout;
    AccessNodeAdapter popClusterAdapter;
    /**
     * The list handed to the adapter in initData. Items are added and their selected flags are set
     * in place before notifyDataSetChanged is called.
     */
    List<PAV3Info.DefaultConfigDTO.PopClustersDTO> popClusters = new ArrayList<>();
    /**
     * The pop cluster parsed on its own from spJson in initData. It is kept separate from the
     * edited spInfo.
     */
    IntranetConnectionSPInfo.PopCluster savedPopCluster;
    String spJson; // saved SP json
    Gson gson;
    @Autowired(name = "pa_v3_info")
    PAV3Info paV3Info;
    IntranetConnectionSPInfo spInfo; //edited info, compared with spJson

    /**
     * One object reused across item clicks. Each click overwrites its fields and attaches it to
     * spInfo, which replaces any pop cluster parsed from storage.
     */
    IntranetConnectionSPInfo.PopCluster selectedPopCluster; //set data to this and save to spInfo
    private LinearLayout autoLayout;
    private LinearLayout manualLayout;
    private RadioButton autoRadio;
    private RadioButton manualRadio;
    private RecyclerView recyclerView;
    private ImageView autoIcon;
    private ImageView manualIcon;


    private void startSave() {
        // Installs the confirm listener only on the enabled path of updateEditState.
        setRightClickListener(new AccessNodeConfirmListener(this));
    }

    final void updateEditState() {
        boolean isEnabled = false;
        if (spInfo != null) {
            String icJson = gson.toJson(spInfo);
            Log.d(TAG, "updateTvEdit: spDataStr:" + spJson);
            Log.d(TAG, "updateTvEdit: icJson:" + icJson);
            // The check is a plain string comparison, so an empty store never matches. With spJson
            // "", Gson still writes at least "{}", so the button is enabled as soon as the screen
            // opens. A stored value matches only if Gson writes spInfo back as exactly the same
            // text.
            if (!spJson.equals(icJson)) {
                isEnabled = true;
            }
        }

        if (isEnabled) {
            setRightButton(getString(R.string.completed), R.drawable.shape_title_edit_blue_circle, "#ffFFFFFF");

        } else {
            setRightButton(getString(R.string.completed), R.drawable.shape_title_edit_grey_circle, "#ffFFFFFF");
        }
        setRightClickable(isEnabled);
        if (isEnabled) {
            startSave();
        }
    }

    @Override
    protected void initView() {
        initHeader(App.instance.getString(R.string.select_access_node));
        gson = new Gson();
        spJson = SpUtils.getString("sp_intranet_connection_info", ""); //local SP data
        selectedPopCluster = new IntranetConnectionSPInfo.PopCluster();
        // By default spInfo wraps selectedPopCluster, so when nothing is stored, item clicks edit
        // the object spInfo already holds.
        spInfo = new IntranetConnectionSPInfo();
        spInfo.setPopCluster(selectedPopCluster);

        if (!TextUtils.isEmpty(spJson)) {
            // A stored value replaces that default. spInfo then holds a separately parsed pop
            // cluster until the first qualifying item click swaps selectedPopCluster in.
            spInfo = gson.fromJson(spJson, IntranetConnectionSPInfo.class);
        }
        updateEditState(); //blue "completed" button when changed, grey otherwise

        autoLayout = findViewById(R.id.ll_access_node_auto);
        manualLayout = findViewById(R.id.ll_access_node_manual);
        autoRadio = findViewById(R.id.rb_auto);
        manualRadio = findViewById(R.id.rb_manual);
        recyclerView = findViewById(R.id.rv_access_node);
        selectLayout = findViewById(R.id.ll_select_access_node);
        autoIcon = findViewById(R.id.ic_auto);
        manualIcon = findViewById(R.id.ic_manual);
        // This listener must be set before initData runs, because each of initData's fallbacks
        // calls performClick on autoLayout.
        autoLayout.setOnClickListener(new AccessNodeAutoListener(this));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_node;
    }

    @Override
    protected void initListener() {
        manualLayout.setOnClickListener(new AccessNodeManualListener(this));
    }

    /**
     * 设置自动按钮选中状态
     */
    void setAutoSelected(boolean isSelected) {
        // RadioButton.toggle only checks a button and never unchecks one, so the false branch
        // unchecks it.
        if (isSelected) {
            autoRadio.toggle();
            autoLayout.setBackground(getDrawable(R.drawable.ia_select_shape));
            autoIcon.setImageResource(R.drawable.ic_auto);
        } else {
            autoRadio.setChecked(false);
            autoLayout.setBackground(getDrawable(R.drawable.ia_selectless_shape));
            autoIcon.setImageResource(R.drawable.ic_auto_grey);
        }

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        spJson = SpUtils.getString("sp_intranet_connection_info", ""); //local SP data

        popClusterAdapter = new AccessNodeAdapter(this, popClusters);
        popClusterAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(popClusterAdapter);

        // When paV3Info is null, nothing below runs, so neither the auto option nor the manual
        // option gets selected.
        if (paV3Info != null) {
            if (paV3Info.defaultConfig != null && paV3Info.defaultConfig.popClusters.size() > 0) {
                popClusters.addAll(paV3Info.defaultConfig.popClusters);
            }

            if ("".equals(spJson) || popClusters.isEmpty()) { //local sp data 是空或者，pavdata节点表是空,autoclick
                autoLayout.performClick();
                return;
            }
            // Parses spJson again into a new object and keeps only its pop cluster for the checks
            // below.
            savedPopCluster = gson.fromJson(spJson, IntranetConnectionSPInfo.class).getPopCluster();
            if (null == savedPopCluster) { //popCluster是null
                autoLayout.performClick();
                return;
            }
            if (savedPopCluster.isPopClusterAuto()) { //auto选项是true,autoclick
                autoLayout.performClick();
                return;
            }
            PAV3Info.DefaultConfigDTO.PopClustersDTO manualPopCluster = savedPopCluster.getManualPopCluster();
            if (null == manualPopCluster) { //手动为空,autoclick
                autoLayout.performClick();
                return;
            }
            //check whether the saved manual cluster is still in the node list
            boolean isContain = false;
            // Matches on clusterId and flags the first match as selected in the adapter's list.
            // Example: a stored id "b" against list ids a, b, c flags index 1 and reaches the
            // manual branch. A stored id "d" flags nothing and falls back to auto.
            for (int i = 0; i < popClusters.size(); i++) {
                PAV3Info.DefaultConfigDTO.PopClustersDTO dto = popClusters.get(i);
                if (dto.clusterId.equals(manualPopCluster.clusterId)) {
                    dto.selected = true;
                    isContain = true;
                    break;
                }
            }
            if (!isContain) { //手动不在节点表
                autoLayout.performClick();
                return;
            }
            //手动の存在
            setAutoSelected(false); //取消自动, 选中手动
            setManualSelected(true);
            selectLayout.setVisibility(View.VISIBLE);
            // Refreshes the adapter so the selected flag set by the loop above is applied to the
            // list.
            popClusterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置手动按钮选中状态
     */
    void setManualSelected(boolean isSelected) {
        if (isSelected) {
            manualRadio.toggle();
            manualLayout.setBackground(getDrawable(R.drawable.ia_select_shape));
            manualIcon.setImageResource(R.drawable.ic_manual);
        } else {
            manualRadio.setChecked(false);
            manualLayout.setBackground(getDrawable(R.drawable.ia_selectless_shape));
            manualIcon.setImageResource(R.drawable.ic_manual_grey);
        }

    }


    @Override
    protected void onRefresh() {

    }


    @Override
    public void onItemClick(View view, int position) {
        Log.d(TAG, "onItemClick: position:" + position);
        List<PAV3Info.DefaultConfigDTO.PopClustersDTO> nodes = popClusterAdapter.getNodes();
        PAV3Info.DefaultConfigDTO.PopClustersDTO dto = nodes.get(position);
        if (dto.selected) {
            selectedPopCluster.setPopClusterAuto(false);
            selectedPopCluster.setPopClusters(new ArrayList<>());
            selectedPopCluster.setManualPopCluster(dto);
            spInfo.setPopCluster(selectedPopCluster);
        }
        updateEditState();
    }
}
