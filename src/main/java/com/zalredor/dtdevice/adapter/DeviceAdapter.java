/*
 * Binds each terminal into a card showing its name, status badge, owner label, registration time
 * and type icon, plus an operation strip. selectedPosition, shared with the package's click
 * listeners, records which row's strip is open. Those listeners update it and call
 * notifyDataSetChanged, so onBindViewHolder redraws every row from that value. Delete, retrieve
 * and loss clicks are forwarded to the OperationListener with the holder's adapter position at
 * click time.
 */
package com.zalredor.dtdevice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalredor.dtbase.common.DeviceStatusEnum;
import com.zalredor.dtbase.common.DeviceTypeEnum;
import com.zalredor.dtdataengine.bean.DeviceListInfo;
import com.zalredor.dtdevice.R;
import com.zalredor.sase.anutil.DateUtil;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    private Context context;
    private List<DeviceListInfo.TerminalsDTO> devices;
    /**
     * -1 means no row's strip is open; any other value is the data position whose strip
     * onBindViewHolder shows.
     */
    int selectedPosition = -1;
    private boolean selectionEnabled = false;
    /**
     * Package-private so the click listeners can forward actions. It may be null, and every
     * listener checks for that.
     */
    OperationListener operationListener;

    public DeviceAdapter(Context context, List<DeviceListInfo.TerminalsDTO> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return devices == null ? 0 : devices.size();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dtdevice_adapter_device_manage, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DeviceListInfo.TerminalsDTO device = devices.get(position);
        String state = device.getTeStatus();
        holder.deviceName.setText(device.getTeName());
        holder.stateText.setText(DeviceStatusEnum.match(state).getLabel());
        // The badge drawable and text colour come from two status groups tested through
        // DeviceStatusEnum, with a third style for any other status.
        if (DeviceStatusEnum.isLossDisconnectedOrLogout(state)) {
            holder.stateText.setBackground(context.getDrawable(R.drawable.dtdevice_shape_state_loss));
            holder.stateText.setTextColor(Color.parseColor("#F6222D"));
        } else if (DeviceStatusEnum.isRetrieveOrRecover(state)) {
            holder.stateText.setBackground(context.getDrawable(R.drawable.dtdevice_shape_state_back));
            holder.stateText.setTextColor(Color.parseColor("#848D98"));
        } else {
            holder.stateText.setBackground(context.getDrawable(R.drawable.dtdevice_selector_device_state));
            holder.stateText.setTextColor(Color.parseColor("#46C408"));
        }
        // teAttr "0" and "1" pick an owner label. Any other value leaves it empty, and INVISIBLE
        // then keeps its space so the row layout does not shift.
        String deviceOwner = "";
        if ("0".equals(device.getTeAttr())) {
            deviceOwner = context.getString(R.string.personal_device);
        } else if ("1".equals(device.getTeAttr())) {
            deviceOwner = context.getString(R.string.company_device);
        }
        if (TextUtils.isEmpty(deviceOwner)) {
            holder.ownerText.setVisibility(View.INVISIBLE);
        } else {
            holder.ownerText.setVisibility(View.VISIBLE);
        }
        holder.ownerText.setText(deviceOwner);
        // The stored value is multiplied by 1000 before formatting. The long literal keeps the
        // product in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 without int
        // overflow.
        holder.registerTimeText.setText(context.getString(R.string.registration_time, DateUtil.formatDate(device.getTeRegisterTime() * 1000L)));
        // The current-device marker shows for any nonzero isSelf.
        holder.currentDeviceIcon.setVisibility(device.getIsSelf() == 0 ? View.GONE : View.VISIBLE);
        int icon;
        // The first choice gives the Windows icon for "windows" and the Android icon otherwise.
        // The later checks override it for mac and ios, so an unknown or null type ends with the
        // Android icon.
        String type = device.getTeType();
        if (DeviceTypeEnum.windows.name().equals(type)) {
            icon = R.drawable.dtdevice_ic_windows;
        } else {
            icon = R.drawable.dtdevice_ic_android;
        }
        if (DeviceTypeEnum.mac.name().equals(type)) {
            icon = R.drawable.dtdevice_ic_mac;
        }
        if (DeviceTypeEnum.ios.name().equals(type)) {
            icon = R.drawable.dtdevice_ic_iphone;
        }
        if (DeviceTypeEnum.android.name().equals(type)) {
            icon = R.drawable.dtdevice_ic_android;
        }
        Glide.with(context).load(Integer.valueOf(icon)).into(holder.deviceImage);
        holder.infoLayout.setClickable(device.getIsSelf() == 0 && (device.getIsAdmin() != 0));
        // Only status "1" offers the loss option and only "2" the retrieve option; the delete
        // option is shown unconditionally here.
        holder.lossText.setVisibility(state.equals("1") ? View.VISIBLE : View.GONE);
        holder.findBackText.setVisibility(state.equals("2") ? View.VISIBLE : View.GONE);
        // Every row is rebound on each notifyDataSetChanged, so strip visibility is settled here.
        // Only the selected row shows its strip, and only when its terminal's isSelf is 0.
        if (selectedPosition != -1) {
            //控制显示哪个operationLayout
            if (selectedPosition == position) {
                holder.operationLayout.setVisibility(device.getIsSelf() == 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.operationLayout.setVisibility(View.GONE);
            }
        } else {
            holder.operationLayout.setVisibility(View.GONE);
        }
        // New listeners are made on each bind so they hold this row's device and bind-time
        // position. The action listeners instead read the holder's adapter position when clicked.
        holder.infoLayout.setOnClickListener(new ItemClickListener(this, position, holder, device));
        holder.operationLayout.setOnClickListener(new HideOperationListener(this, holder));
        holder.deleteText.setOnClickListener(new DeleteClickListener(this, holder));
        holder.findBackText.setOnClickListener(new RetrieveClickListener(this, holder));
        holder.lossText.setOnClickListener(new LossClickListener(this, holder));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Looks up the row's child views once per inflated layout so that binding does not search the
     * view tree again.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        ImageView deviceImage;
        TextView deviceName, stateText, ownerText, registerTimeText;
        ImageView currentDeviceIcon;
        LinearLayout operationLayout;
        TextView findBackText, lossText, deleteText;

        public DeviceViewHolder(View view) {
            super(view);
            infoLayout = view.findViewById(R.id.rl_device_info);
            deviceImage = view.findViewById(R.id.iv_device_img);
            deviceName = view.findViewById(R.id.tv_device_name);
            stateText = view.findViewById(R.id.tv_device_state);
            ownerText = view.findViewById(R.id.tv_device_owner);
            registerTimeText = view.findViewById(R.id.tv_device_register_time);
            currentDeviceIcon = view.findViewById(R.id.iv_current_device);
            operationLayout = view.findViewById(R.id.ll_operation);
            findBackText = view.findViewById(R.id.tv_find_back_device);
            lossText = view.findViewById(R.id.tv_loss_device);
            deleteText = view.findViewById(R.id.tv_delete_device);
        }
    }

    /**
     * Implemented by the screen. Each method gets the clicked row's adapter position and the
     * clicked view.
     */
    public interface OperationListener{
        void onDeleteClick(int position, View v);
        void onRetrieveClick(int position, View v);
        void onLossClick(int position, View v);
    }
}
