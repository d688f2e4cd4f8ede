/*
 * Lets the user choose either automatic drop-off or any number of connection groups from the
 * injected paV3Info, and compares the edited spInfo with the JSON stored under
 * "sp_drop_off_point_info". initView loads storage and finds the views that initListener and
 * initData use later. initData keeps every group in allConnGroups but lists only those whose usage
 * is not 1, then either restores the stored manual picks or clicks the auto row. Each list click
 * rebuilds the selected groups into spInfo, and updateEditState enables the "completed" button
 * when Gson's JSON for spInfo differs from the stored string.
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
import com.zalredor.dtdataengine.bean.DropOffPointSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.ia.R;
import com.zalredor.ia.adapter.DropOffPointAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ia/DropOffPointActivity")
public class DropOffPointActivity extends BaseActivity implements DropOffPointAdapter.OnItemClickListener {
    private static final String TAG = "DropOffPointActivity";
    LinearLayout selectLayout;
    DropOffPointAdapter connGroupAdapter;
    /**
     * Holds every group from paV3Info, including those with usage 1. It is used only to decide
     * whether any groups exist at all.
     */
    List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> allConnGroups = new ArrayList<>();
    /**
     * The stored state parsed in initData, kept apart from the edited spInfo.
     */
    DropOffPointSPInfo savedSpInfo;
    String spJson; // saved SP json
    DropOffPointSPInfo spInfo; //edited info, compared with spJson
    Gson gson;
    @Autowired(name = "pa_v3_info")
    PAV3Info paV3Info;
    private LinearLayout autoLayout;
    private LinearLayout manualLayout;
    private RadioButton autoRadio;
    private RadioButton manualRadio;
    private RecyclerView recyclerView;
    private ImageView autoIcon;
    private ImageView manualIcon;

    /**
     * The groups whose usage is not 1, handed to the adapter. Their selected flags carry the
     * restored picks.
     */
    private List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroupsDisplay = new ArrayList<>();

    private void startSave() {
        setRightClickListener(new DropOffPointConfirmListener(this));
    }

    final void updateEditState() {
        boolean isEnabled = false;
        if (spInfo != null) {
            String icJson = gson.toJson(spInfo);
            // A plain string comparison: with nothing stored (spJson ""), Gson's output never
            // matches, so the button starts enabled.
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
        initHeader(App.instance.getString(R.string.select_drop_off_point));
        gson = new Gson();
        // initData does not read storage again, so this value is both the one compared here and
        // the one restored later.
        spJson = SpUtils.getString("sp_drop_off_point_info", "");
        spInfo = new DropOffPointSPInfo();
        if (!TextUtils.isEmpty(spJson)) {
            spInfo = gson.fromJson(spJson, DropOffPointSPInfo.class);
        }
        updateEditState();
        autoLayout = findViewById(R.id.ll_drop_off_point_auto);
        manualLayout = findViewById(R.id.ll_drop_off_point_manual);
        autoRadio = findViewById(R.id.rb_auto);
        manualRadio = findViewById(R.id.rb_manual);
        recyclerView = findViewById(R.id.rv_drop_off_point);
        selectLayout = findViewById(R.id.ll_select_drop_off_point);
        autoIcon = findViewById(R.id.ic_auto);
        manualIcon = findViewById(R.id.ic_manual);
        // This listener must be set before initData, because its fallbacks call performClick on
        // autoLayout.
        autoLayout.setOnClickListener(new DropOffPointAutoListener(this));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drop_off_point;
    }

    @Override
    protected void initListener() {
        manualLayout.setOnClickListener(new DropOffPointManualListener(this));
    }

    /**
     * 设置自动按钮选中状态
     */
    void setAutoSelected(boolean isSelected) {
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
        connGroupAdapter = new DropOffPointAdapter(this, connGroupsDisplay);
        connGroupAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(connGroupAdapter);


        if (paV3Info != null) {
            // A non-empty group list refills allConnGroups and builds the displayed subset in the
            // same order. Example: groups with usage 0, 1 and 2 leave the first and third
            // displayed.
            if (paV3Info.defaultConfig != null && paV3Info.defaultConfig.connGroups.size() > 0) {
                allConnGroups.clear();
                allConnGroups.addAll(paV3Info.defaultConfig.connGroups);

                for (int i = 0; i < paV3Info.defaultConfig.connGroups.size(); i++) {
                    PAV3Info.DefaultConfigDTO.ConnGroupsDTO dto = paV3Info.defaultConfig.connGroups.get(i);
                    if (dto.usage != 1) { //usage==1 不显示，界面过滤掉
                        connGroupsDisplay.add(dto);
                    }
                }
            }
        }

        // This also runs when paV3Info is null. In that case allConnGroups is empty and the auto
        // row is clicked.
        if ("".equals(spJson) || allConnGroups.isEmpty()) { //local sp data 是空或者，pavdata节点表是空,autoclick
            autoLayout.performClick();
            return;
        }
        savedSpInfo = gson.fromJson(spJson, DropOffPointSPInfo.class);
        // Covers a stored value that parses to null.
        if (null == savedSpInfo) { //savedSpInfo是null
            autoLayout.performClick();
            return;
        }
        if (savedSpInfo.isDropOffPointAuto()) { //auto选项是true,autoclick
            autoLayout.performClick();
            return;
        }
        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> savedConnGroups = savedSpInfo.getConnGroups();
        if (savedConnGroups.isEmpty()) {//自动のstep
            autoLayout.performClick();
            return;
        }
        // Flags each displayed group whose groupId equals a stored group that was itself stored as
        // selected. Example: stored g1 (selected) and g2 (not selected) against displayed g1, g2,
        // g3 flags only g1. Stored groups that are hidden or no longer listed match nothing.
        for (int i = 0; i < savedConnGroups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO dto = savedConnGroups.get(i);
            for (int j = 0; j < connGroupsDisplay.size(); j++) {
                PAV3Info.DefaultConfigDTO.ConnGroupsDTO displayedGroup = connGroupsDisplay.get(j);
                if (dto.groupId.equals(displayedGroup.groupId) && dto.selected) {
                    displayedGroup.selected = true;
                    break;
                }
            }
        }

        //手动の存在
        setAutoSelected(false); //取消自动, 选中手动
        // Manual is shown whenever the stored list is non-empty, even if no stored group matched a
        // displayed one.
        setManualSelected(true);
        selectLayout.setVisibility(View.VISIBLE);
        connGroupAdapter.notifyDataSetChanged();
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

        spInfo.setDropOffPointAuto(false);
        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> connGroupsSelected = new ArrayList<>();
        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> groups = connGroupAdapter.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            PAV3Info.DefaultConfigDTO.ConnGroupsDTO dto = groups.get(i);
            if (dto.selected) {
                connGroupsSelected.add(dto);
            }
        }

        spInfo.setConnGroups(connGroupsSelected);
        updateEditState();
    }


}
