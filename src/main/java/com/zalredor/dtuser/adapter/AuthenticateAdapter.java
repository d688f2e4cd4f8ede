/*
 * RecyclerView adapter that lists authentication options, each with an icon chosen by its type and
 * its name. It tracks one selected row: AdapterClickListener sets selectedPosition on a click and
 * calls notifyDataSetChanged, and onBindViewHolder then paints that row blue and every other row
 * white. Clicks reach the owner through OnItemClickListener with the row's position.
 */
package com.zalredor.dtuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.common.AuthTypeEnum;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtuser.R;

import java.util.List;

public class AuthenticateAdapter extends RecyclerView.Adapter<AuthenticateAdapter.AuthenticateViewHolder> {
    private List<CropMetaDataInfo.Authenticate> authenticates;
    OnItemClickListener itemClickListener;
    private Context context;
    /**
     * -1 means no row is selected. Only AdapterClickListener changes it.
     */
    int selectedPosition = -1;

    static class AuthenticateViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        RelativeLayout container;
        TextView name;

        public AuthenticateViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_identity);
            this.name = view.findViewById(R.id.tv_identity);
            this.container = view.findViewById(R.id.rl_authenticate_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v,int position);
    }

    public AuthenticateAdapter(Context context, List<CropMetaDataInfo.Authenticate> authenticates) {
        this.context = context;
        this.authenticates = authenticates;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.authenticates == null ? 0 : this.authenticates.size();
    }

    @NonNull
    @Override
    public AuthenticateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new AuthenticateViewHolder(LayoutInflater.from(this.context).inflate(R.layout.dtuser_adapter_choose_authenticate, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @RequiresApi(api = 26)
    public void onBindViewHolder(@NonNull AuthenticateViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        CropMetaDataInfo.Authenticate info = this.authenticates.get(position);
        String type = info.getType();
        // Type checks go through AuthTypeEnum; any unmatched type gets the generic icon.
        if (AuthTypeEnum.isDingTalk(type)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_ding_talk_source);
        } else if (AuthTypeEnum.isEnterpriseWeChat(type)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_wechat_source);
        } else if (AuthTypeEnum.isFeishu(type)) {
            holder.icon.setImageResource(R.drawable.dtuser_ic_feishu_source);
        } else {
            holder.icon.setImageResource(R.drawable.dtuser_ic_other_source);
        }
        holder.name.setText(info.getNameCn());
        // The listener sits on the inner container, not on itemView. A new one carrying this
        // position is made on every bind.
        holder.container.setOnClickListener(new AdapterClickListener(this, position));
        // Every bind sets the background either way, so recycled views never keep an old
        // highlight.
        if (this.selectedPosition == position) {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.blue_009DFF_10));
        } else {
            holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
    }
}
