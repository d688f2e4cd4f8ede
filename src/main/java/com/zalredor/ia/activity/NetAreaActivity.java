/*
 * Lets the user pick the network area's connection groups automatically or by hand, and stages the
 * result for saving. initView loads the record stored under "sp_intranet_connection_info" into
 * connectionInfo. initData splits paV3Info's groups into default and optional ones and lists one
 * synthetic row for all defaults, then the optional groups. It restores a saved manual choice or
 * otherwise triggers auto mode. The auto, manual and item-click paths edit netArea and
 * selectedGroups, then call updateCompleteState. That call enables the completed button only while
 * connectionInfo's JSON differs from the stored string.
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
import com.zalredor.ia.adapter.NetAreaAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ia/NetAreaActivity")
public class NetAreaActivity extends BaseActivity implements NetAreaAdapter.OnItemClickListener {
    private static final String TAG = "NetAreaActivity";
    /**
     * When this is null, initData puts the screen in neither mode.
     */
    @Autowired(name = "pa_v3_info")
    PAV3Info paV3Info;
    private LinearLayout autoLayout;
    private LinearLayout manualLayout;
    private RadioButton autoRadio;
    private RadioButton manualRadio;
    private RecyclerView recyclerView;
    LinearLayout selectLayout;
    private ImageView autoIcon;
    private ImageView manualIcon;
    NetAreaAdapter adapter;
    // 缓存默认的连接组，后续根据数据的改变再改变
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> defaultAutoGroups = new ArrayList<>();
    // recyclerView要展示的数据，每个item都是一个连接组
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> adapterGroups = new ArrayList<>();
    // 已选的数据，缓存保存，后续根据数据的改变再改变。
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> selectedGroups = new ArrayList<>();
    // 全部的数据
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> allGroups = new ArrayList<>();
    // 可选的数据
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> optionalGroups = new ArrayList<>();
    // 已保存的数据，进入页面加载出来的数据
    IntranetConnectionSPInfo.NetArea savedNetArea;
    /**
     * Working copy of the whole stored record; updateCompleteState compares its JSON with
     * savedInfoJson.
     */
    IntranetConnectionSPInfo connectionInfo;
    /**
     * Starts empty; the mode listeners and item clicks put the current mode and groups into it.
     */
    IntranetConnectionSPInfo.NetArea netArea;
    /**
     * Assigned only in initView and empty when nothing is stored, so every comparison is against
     * the state on entry.
     */
    String savedInfoJson;
    com.google.gson.Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_area;
    }

    @Override
    protected void initView() {
        initHeader(App.instance.getString(R.string.select_net_area));
        gson = new com.google.gson.Gson();
        savedInfoJson = SpUtils.getString("sp_intranet_connection_info", "");
        connectionInfo = new IntranetConnectionSPInfo();
        netArea = new IntranetConnectionSPInfo.NetArea();
        if (!TextUtils.isEmpty(savedInfoJson)) {
            connectionInfo = gson.fromJson(savedInfoJson, IntranetConnectionSPInfo.class);
        }
        // With nothing stored, savedInfoJson is empty while Gson output for an object is not. The
        // completed button therefore starts enabled in that case.
        updateCompleteState();
        autoLayout = findViewById(R.id.ll_net_area_auto);
        manualLayout = findViewById(R.id.ll_net_area_manual);
        autoRadio = findViewById(R.id.rb_auto);
        manualRadio = findViewById(R.id.rb_manual);
        recyclerView = findViewById(R.id.rv_net_area);
        selectLayout = findViewById(R.id.ll_select_net_area);
        autoIcon = findViewById(R.id.ic_auto);
        manualIcon = findViewById(R.id.ic_manual);
        // initData enters auto mode through performClick on this row, so it relies on this
        // listener being attached.
        autoLayout.setOnClickListener(new NetAreaAutoListener(this));

    }

    /**
     * 判断能否完成编辑状态
     */
    final void updateCompleteState() {
        boolean isCompletedState = false;
        // 当前字符串化的数据
        if (connectionInfo != null) {
            String currentNetArea = gson.toJson(connectionInfo);
            // Example: a stored "" and a current "{}" differ, so the button turns blue and
            // clickable; identical strings keep it grey and unclickable.
            isCompletedState = !savedInfoJson.equals(currentNetArea);
        }

        if (isCompletedState) {
            setRightButton(getString(R.string.completed), R.drawable.shape_title_edit_blue_circle, "#ffFFFFFF");
        } else {
            setRightButton(getString(R.string.completed), R.drawable.shape_title_edit_grey_circle, "#ffFFFFFF");
        }
        setRightClickable(isCompletedState);
        if (isCompletedState) {
            // A fresh confirm listener is set on each call that finds a change. The disabled state
            // comes from setRightClickable, not from removing the listener.
            saveSelection();
        }
    }

    /**
     * 保存选择的数据
     */
    private void saveSelection() {
        setRightClickListener(new NetAreaConfirmListener(this));
    }

    @Override
    protected void initListener() {
        manualLayout.setOnClickListener(new NetAreaManualListener(this));
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        adapter = new NetAreaAdapter(this, adapterGroups);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // connGroups must be non-null whenever defaultConfig is present, since size() is called on
        // it.
        if (paV3Info != null && paV3Info.defaultConfig != null && paV3Info.defaultConfig.connGroups.size() > 0) {
            allGroups.clear();
            allGroups.addAll(paV3Info.defaultConfig.connGroups);
            for (int i = 0; i < paV3Info.defaultConfig.connGroups.size(); i++) {
                PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = paV3Info.defaultConfig.connGroups.get(i);
                // Default groups are always selected and flagged defaultAuto; they get no rows of
                // their own and are shown through the single synthetic row built below.
                if ("default".equals(connGroupsDTO.type)) {
                    connGroupsDTO.selected = true;
                    connGroupsDTO.defaultAuto = true;
                    defaultAutoGroups.add(connGroupsDTO);
                } else {
                    if ("default".equals(connGroupsDTO.type) || "optional".equals(connGroupsDTO.type)) {
                        // Optional groups with usage 2 stay in allGroups but are left out of
                        // optionalGroups, so they never appear as rows.
                        if (connGroupsDTO.usage != 2) {
                            optionalGroups.add(connGroupsDTO);
                        }
                    }
                }
            }
            if (defaultAutoGroups.size() > 0) {
                // This synthetic row has no groupId; onItemClick skips defaultAuto rows, so the
                // missing id never reaches equals.
                PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = new PAV3Info.DefaultConfigDTO.ConnGroupsDTO();
                connGroupsDTO.name = App.instance.getString(R.string.net_area_auto_default_conn);
                connGroupsDTO.defaultAuto = true;
                connGroupsDTO.selected = true;
                adapterGroups.add(connGroupsDTO);
            }
            if (optionalGroups.size() > 0) {
                adapterGroups.addAll(optionalGroups);
            }
            if ("".equals(savedInfoJson) || allGroups.isEmpty()) {
                autoLayout.performClick();
                return;
            }
            // 看看保存了什么数据。
            IntranetConnectionSPInfo savedInfo = gson.fromJson(savedInfoJson, IntranetConnectionSPInfo.class);
            // The record is parsed again rather than reusing connectionInfo, so savedNetArea is a
            // separate object from the one being edited.
            savedNetArea = savedInfo.getNetArea();
            if (savedNetArea == null) {
                autoLayout.performClick();
            } else {
                if (savedNetArea.isNetAreaAuto()) {
                    autoLayout.performClick();
                    return;
                }
                List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> savedGroups = savedNetArea.getConnGroups();
                // getConnGroups must return a list here; an empty one falls back to auto mode.
                if (savedGroups.isEmpty()) {
                    autoLayout.performClick();
                    return;
                }
                // Example: saved g2 (selected) and g3 (unselected) over optional g1, g2, g3 leave
                // only g2 checked. A saved group that is no longer optional is ignored.
                for (int i = 0; i < savedGroups.size(); i++) {
                    PAV3Info.DefaultConfigDTO.ConnGroupsDTO savedGroup = savedGroups.get(i);
                    for (int j = 0; j < optionalGroups.size(); j++) {
                        PAV3Info.DefaultConfigDTO.ConnGroupsDTO optionGroup = optionalGroups.get(j);
                        if (savedGroup.groupId.equals(optionGroup.groupId)) {
                            if (savedGroup.selected) {
                                optionGroup.selected = true;
                                break;
                            }
                        }
                    }
                }
                // As in NetAreaManualListener: the restored optional groups, then the default groups.
                for (int i = 0; i < optionalGroups.size(); i++) {
                    if (optionalGroups.get(i).selected) {
                        selectedGroups.add(optionalGroups.get(i));
                    }
                }
                selectedGroups.addAll(defaultAutoGroups);
                // netArea gets the groups here but is attached to connectionInfo only by a later
                // item click, auto click or the confirm listener.
                netArea.setConnGroups(selectedGroups);
                setAutoSelected(false);
                setManualSelected(true);
                selectLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else if (paV3Info != null) {
            autoLayout.performClick();
        }
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * RadioButton.toggle only ever checks the button, so the unselected branch unchecks it.
     */
    void setAutoSelected(boolean selected) {
        if (selected) {
            autoRadio.toggle();
            autoLayout.setBackground(getDrawable(R.drawable.ia_select_shape));
            autoIcon.setImageResource(R.drawable.ic_auto);
        } else {
            autoRadio.setChecked(false);
            autoLayout.setBackground(getDrawable(R.drawable.ia_selectless_shape));
            autoIcon.setImageResource(R.drawable.ic_auto_grey);
        }
    }

    /**
     * Mirror of setAutoSelected; every shown caller passes the opposite value to the other setter,
     * so exactly one row looks active.
     */
    void setManualSelected(boolean selected) {
        if (selected) {
            manualRadio.toggle();
            manualLayout.setBackground(getDrawable(R.drawable.ia_select_shape));
            manualIcon.setImageResource(R.drawable.ic_manual);
        } else {
            manualRadio.setChecked(false);
            manualLayout.setBackground(getDrawable(R.drawable.ia_selectless_shape));
            manualIcon.setImageResource(R.drawable.ic_manual_grey);
        }
    }

    /**
     * recyclerView item点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        Log.d(TAG, "onItemClick: position:" + position);
        // The loop copies clickGroup.selected onto entries of selectedGroups with the same
        // groupId, so the clicked row's current state is what gets recorded.
        PAV3Info.DefaultConfigDTO.ConnGroupsDTO clickGroup = adapter.getGroups().get(position);
        if (!clickGroup.defaultAuto) {
        	for (int i = 0; i < selectedGroups.size(); i++) {
				PAV3Info.DefaultConfigDTO.ConnGroupsDTO  selectedGroup = selectedGroups.get(i);
				if (selectedGroup.groupId.equals(clickGroup.groupId)) {
					selectedGroup.selected = clickGroup.selected;
				}
			}
        	// The clicked group is appended whatever its state, so selectedGroups can hold a group
        	// more than once and can include unselected groups. Readers go by each entry's
        	// selected flag.
        	selectedGroups.add(clickGroup);
            // Any click on a real group switches the staged netArea to manual and attaches it to
            // connectionInfo, so the completion check sees the change.
            netArea.setNetAreaAuto(false);
            netArea.setConnGroups(selectedGroups);
            connectionInfo.setNetArea(netArea);
        }
        // Runs for the synthetic default row too, which leaves netArea unchanged.
        updateCompleteState();
    }
}
