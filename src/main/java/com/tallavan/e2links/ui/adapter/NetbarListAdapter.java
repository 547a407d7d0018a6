/*
 * Binds a plain RecyclerView list of netbars, one adapter_netbar_item row per entry, showing name,
 * distance, address, a booking badge and an icon loaded by Glide. Row clicks go, with their
 * bind-time position, to an OnItemClickListener if one was set before binding. The binding matches
 * the netbar rows of MainListAdapter, but with no header rows.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.util.Utils;

import java.util.List;

public class NetbarListAdapter extends RecyclerView.Adapter<NetbarListAdapter.ViewHolder> {
    private List<NetbarBean> list;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NetbarListAdapter(List<NetbarBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_netbar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NetbarBean netbarBean = list.get(position);
        holder.tvName.setText(netbarBean.netbarName);
        // Distance is converted with Double.valueOf, rounded by Utils.saveDecimal and given a km
        // suffix.
        holder.tvDistance.setText(Utils.saveDecimal(Double.valueOf(netbarBean.distance)) + "km");
        holder.tvAddress.setText(netbarBean.detailAddress);

        // Only the exact string "1" shows the badge; INVISIBLE keeps the badge's space in the
        // layout.
        if ("1".equals(netbarBean.supportBooking)) {
            holder.ivBooking.setVisibility(View.VISIBLE);
        } else {
            holder.ivBooking.setVisibility(View.INVISIBLE);
        }

        // The tag stores the URL last requested into this recycled view; the default image is set
        // only when the URL is missing or changes, so rebinding does not flash.
        String tag = (String) holder.ivImage.getTag(R.id.tag_glide);
        if (netbarBean.netbarIcon == null || !netbarBean.netbarIcon.equals(tag)) {
            //Glide加载图片之前，先将ImageView默认的drawable设置上去
            holder.ivImage.setImageDrawable(AppApplication.getAppContext().getResources().getDrawable(R.mipmap.default_bg));
        }
        // Null or empty URLs keep default_bg and start no Glide request; otherwise the tag is
        // updated before loading. For example, with tag a.png and new icon b.png, the row shows
        // default_bg, is tagged b.png, and then loads it.
        if (netbarBean.netbarIcon != null && !"".equals(netbarBean.netbarIcon)) {
            holder.ivImage.setTag(R.id.tag_glide, netbarBean.netbarIcon);
            Glide.with(AppApplication.getAppContext())
                    .load(netbarBean.netbarIcon)
                    .asBitmap()
                    .placeholder(R.mipmap.logo)
                    .error(R.mipmap.logo)
                    .into(holder.ivImage);
        }

        // Clicks report the position captured at this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDistance;
        TextView tvAddress;
        ImageView ivImage;
        ImageView ivBooking;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivBooking = (ImageView) view.findViewById(R.id.iv_booking);

        }
    }
}
