/*
 * Bottom tab bar built from an inflated RadioGroup. The constructors inflate the layout into this
 * view, and onFinishInflate looks up the five buttons. The caller first supplies labels, drawable
 * lists, colors and a listener through the setters, then calls setTabs. setTabs builds the ordered
 * list of visible tabs and selects Home. When the checked button changes, its index in that list
 * is passed to the listener, all tabs are reset to the unchecked look, and the checked tab is
 * restyled. The label and drawable lists are indexed by that same position.
 */
package com.zalredor.sase.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalredor.dtbase.common.ItemClickListener;
import com.zalredor.sase.R;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Visible tabs in display order; an index here is the position given to the listener and used
     * in the label and drawable lists.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private int uncheckedColorResId;
    private int checkedColorResId;
    private ItemClickListener onClickPositionListener;
    private RadioButton rbHome;
    private RadioButton rbMe;
    private RadioButton rbGa;
    private RadioButton rbWorkbench;
    private RadioButton rbWifi;
    private List<String> strings;
    /**
     * Indexed like radioButtons, so each list needs at least one entry per enabled tab.
     */
    private List<Integer> checkedTopDrawableResIds, uncheckedTopDrawableResIds;
    private RadioGroup radioGroup;
    private Context context;
    private boolean gaEnabled;
    private boolean wifiEnabled;
    private boolean workbenchEnabled;

    /**
     * All constructors end in the three-argument one, which inflates the layout.
     */
    public BottomNavigation(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is why findViewById on this view finds them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bottom_navigation, this, true);
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Resets each tab to its label, unchecked color and unchecked drawable; it needs strings and
     * uncheckedTopDrawableResIds to be set with at least radioButtons.size() entries.
     */
    private void refreshButtons() {
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton radioButton = radioButtons.get(i);
            radioButton.setText(strings.get(i));
            radioButton.setTextColor(ContextCompat.getColor(context, uncheckedColorResId));
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, uncheckedTopDrawableResIds.get(i), 0, 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A hidden (GONE) button is ignored, and no listener call or restyle happens for it.
        RadioButton radioButton = findViewById(checkedId);
        int visibility = radioButton.getVisibility();
        if (visibility != VISIBLE) {
            return;
        }
        // A button that is not in radioButtons keeps position 0.
        int position = 0;
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i).getId() == radioButton.getId()) {
                position = i;
            }
        }
        // Until both drawable lists are set, a change is dropped before the listener is told.
        if (checkedTopDrawableResIds == null || uncheckedTopDrawableResIds == null) {
            return;
        }
        if (onClickPositionListener != null) {
            onClickPositionListener.onItemClick(radioButton, position);
        }
        // All tabs are reset before the checked one is styled, so the previously selected tab
        // loses its highlight.
        refreshButtons();
        updateButtonStyle(radioButton, position);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs from onFinishInflate, after the layout's children exist.
     */
    private void findViews() {
        rbHome = findViewById(R.id.rb_home);
        rbMe = findViewById(R.id.rb_me);
        rbGa = findViewById(R.id.rb_ga);
        rbWorkbench = findViewById(R.id.rb_workbench);
        rbWifi = findViewById(R.id.rb_wifi);
        radioGroup = findViewById(R.id.rg);
    }

    public BottomNavigation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * 设置选中字体颜色
     */
    public void setCheckedColorResId(@ColorRes int checkedColorResId) {
        this.checkedColorResId = checkedColorResId;
    }

    /**
     * 设置选中位置监听
     */
    public void setOnClickPositionListener(ItemClickListener onClickPositionListener) {
        this.onClickPositionListener = onClickPositionListener;
    }

    /**
     * 设置选中背景-顶部Drawable
     */
    public void setRbCheckedTopDrawableResIdList(List<Integer> checkedTopDrawableResIds) {
        this.checkedTopDrawableResIds = checkedTopDrawableResIds;
    }

    /**
     * 设置未选中背景-顶部tab的ids
     */
    public void setRbUncheckedTopDrawableResIdList(List<Integer> uncheckedTopDrawableResIds) {
        this.uncheckedTopDrawableResIds = uncheckedTopDrawableResIds;
    }

    /**
     * 设置文字内容
     */
    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    /**
     * 设置未选中字体颜色
     */
    public void setUncheckedColorResId(@ColorRes int uncheckedColorResId) {
        this.uncheckedColorResId = uncheckedColorResId;
    }

    /**
     * 设置tab页面
     *
     * @param workbenchEnabled 开启工作台
     * @param wifiEnabled      开启wifi连接
     * @param gaEnabled        开启ga页面
     */
    public void setTabs(boolean workbenchEnabled, boolean wifiEnabled, boolean gaEnabled) {
        // The list is rebuilt on every call, so calling this again does not duplicate entries. For
        // example, with only wifi enabled the list is [home, wifi, me], and wifi is position 1.
        radioButtons = new ArrayList<>();
        radioButtons.add(rbHome);
        this.gaEnabled = gaEnabled;
        if (this.gaEnabled) {
            rbGa.setVisibility(VISIBLE);
            radioButtons.add(rbGa);
        } else {
            rbGa.setVisibility(GONE);
        }
        this.wifiEnabled = wifiEnabled;
        if (this.wifiEnabled) {
            radioButtons.add(rbWifi);
            rbWifi.setVisibility(VISIBLE);
        } else {
            rbWifi.setVisibility(GONE);
        }
        this.workbenchEnabled = workbenchEnabled;
        if (this.workbenchEnabled) {
            radioButtons.add(rbWorkbench);
            rbWorkbench.setVisibility(VISIBLE);
        } else {
            rbWorkbench.setVisibility(GONE);
        }
        radioButtons.add(rbMe);

        refreshButtons();
        // The listener is attached before check(), so selecting Home can go through
        // onCheckedChanged.
        bindListeners();
        // RadioGroup.check makes no callback when Home is already the checked id; the direct style
        // call below covers that case.
        radioGroup.check(R.id.rb_home);

        if (rbHome.isChecked()) {
            updateButtonStyle(rbHome, 0);
        }
    }

    /**
     * Picks the checked or unchecked drawable and color from the button's current state, using the
     * same position index; only a missing resource is caught and reported to Sentry.
     */
    private void updateButtonStyle(RadioButton radioButton, int position) {
        try {
            radioButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    radioButton.isChecked() ?
                            checkedTopDrawableResIds.get(position)
                            :
                            uncheckedTopDrawableResIds.get(position),
                    0, 0);
            radioButton.setTextColor(ContextCompat.getColor(context, radioButton.isChecked() ? checkedColorResId : uncheckedColorResId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
    }

}
