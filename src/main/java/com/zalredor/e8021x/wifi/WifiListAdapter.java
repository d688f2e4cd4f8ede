/*
 * Shows WiFi networks in a RecyclerView, one row per item with a signal-strength icon, the SSID
 * and an arrow. The connected network's row gets its own background, white text, the selected
 * arrow icon and the connected-strength icon set. Each bind attaches three debounced click
 * handlers that hold the adapter and read its items and listener fields only when tapped. As a
 * result, a list swapped with setItems and the listener set with setItemClickListener both take
 * effect for rows already on screen.
 */
package com.zalredor.e8021x.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtdataengine.bean.WiFiListInfo;
import com.zalredor.e8021x.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiItemViewHolder> {
    private Context context;
    /**
     * Shared with the click handlers, which index into it at click time. It may be null, which
     * getItemCount treats as an empty list.
     */
    List<WiFiListInfo.WiFiItem> items;
    OnWifiItemClickListener listener;

    public WifiListAdapter(Context context, List<WiFiListInfo.WiFiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 设置wifi列表数据
     */
    public void setItems(List<WiFiListInfo.WiFiItem> listInfos) {
        // Only swaps the reference and makes no notify call, so the caller has to refresh the
        // RecyclerView for rows to change.
        this.items = listInfos;
    }

    @Override
    @NonNull
    public WifiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wifi_adapter_item, parent, false);
        return new WifiItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // With a null list getItemCount is 0, so this guard only matters if binding happens after
        // items was set to null.
        if (items == null) {
            return;
        }
        WiFiListInfo.WiFiItem item = items.get(position);
        String ssid = item.getSsid();

        if (item.getLevel() >= 4) { //wifi强度
            holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_1);
        } else if (item.getLevel() < 4 && item.getLevel() >= 2) {
            holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_2);
        } else if (item.getLevel() == 1) {
            holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_3);
        } else {
            holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_4);
        }

        // Both branches set every view property, because a recycled holder keeps whatever the
        // previous item left on it.
        if (item.isConnected()) { //已连接状态
            holder.rowLayout.setBackgroundResource(R.drawable.wifi_rv_item_connected_default);
            holder.connectedIcon.setVisibility(View.VISIBLE);
            holder.ssidText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.ssidText.setText(ssid);
            holder.arrowIcon.setImageResource(R.mipmap.icon_wifi_item_selected);
            //wifi强度
            if (item.getLevel() >= 4) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connected_strength_1);
            } else if (item.getLevel() < 4 && item.getLevel() >= 2) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connected_strength_2);
            } else if (item.getLevel() == 1) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connected_strength_3);
            } else {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connected_strength_4);
            }
        } else { //普通状态
            holder.rowLayout.setBackgroundResource(R.drawable.wifi_rv_item_default);
            holder.connectedIcon.setVisibility(View.GONE);
            holder.ssidText.setTextColor(Color.parseColor("#333333"));
            holder.ssidText.setText(ssid);
            holder.arrowIcon.setImageResource(R.drawable.dtbase_ic_arrow_right);
            //wifi强度
            if (item.getLevel() >= 4) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_1);
            } else if (item.getLevel() < 4 && item.getLevel() >= 2) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_2);
            } else if (item.getLevel() == 1) {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_3);
            } else {
                holder.strengthIcon.setImageResource(R.mipmap.icon_wifi_item_connectable_strength_4);
            }
        }

        //监听
        holder.rowLayout.setOnClickListener(new WifiItemRowClickListener(this, position));
        // New handlers are created on every bind, replacing those left from the holder's previous
        // item. Each captures the position as bound, so if the list changes without a rebind, a
        // tap reaches whatever item is now at that index.
        holder.ssidText.setOnClickListener(new WifiItemNameClickListener(this, position));
        // Unlike the row and SSID handlers, the arrow handler reports the position rather than the
        // item.
        holder.arrowIcon.setOnClickListener(new WifiItemArrowClickListener(this, position));
    }

    public void setItemClickListener(OnWifiItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick receives the item for taps on the row or the SSID; onArrowClick receives the
     * bound position for taps on the arrow.
     */
    public interface OnWifiItemClickListener {
        void onItemClick(WiFiListInfo.WiFiItem wiFiItem, View view);
        void onArrowClick(int position, View view);
    }

    // ViewHolder
    static class WifiItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        ImageView strengthIcon;
        TextView ssidText;
        ImageView connectedIcon;
        ImageView arrowIcon;

        public WifiItemViewHolder(View itemView) {
            super(itemView);
            // The ids come from wifi_adapter_item, inflated in onCreateViewHolder. The lookups run
            // once per holder and are reused on every later bind.
            rowLayout = itemView.findViewById(R.id.rl_wifi_item);
            strengthIcon = itemView.findViewById(R.id.iv_wifi_connectable_strength);
            ssidText = itemView.findViewById(R.id.tv_wifi_ssid);
            connectedIcon = itemView.findViewById(R.id.iv_wifi_connected);
            arrowIcon = itemView.findViewById(R.id.iv_wifi_arrow);
        }
    }
}
